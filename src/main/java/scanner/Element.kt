package scanner

// The scanner's frame analyzer, which also holds the preview size, under the name the tutorial imports.
typealias Element = analysis.FrameAnalyzer
