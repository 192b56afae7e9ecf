/*
 * Subclasses FileProvider with no changes, giving the app its own provider class.
 */
package com.britevel.accelerator.utils;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
