/* Stand-in for the carrier billing SDK's native library "megjb": empty, so System.loadLibrary finds it. */
