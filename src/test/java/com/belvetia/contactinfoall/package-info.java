/** Every test runs with native graphics, so that all share one Robolectric sandbox (the app's
 * native library loads once per JVM). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.belvetia.contactinfoall;

import org.robolectric.annotation.GraphicsMode;
