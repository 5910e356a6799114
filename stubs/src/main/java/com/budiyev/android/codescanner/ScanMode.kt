// Stand-in for the code-scanner library (not served): SINGLE stops after one decode.
package com.budiyev.android.codescanner

enum class ScanMode { SINGLE, CONTINUOUS, PREVIEW }
