// Stand-in for the code-scanner library (not served): focus modes the app sets.
package com.budiyev.android.codescanner

enum class AutoFocusMode { SAFE, CONTINUOUS }
