/*
 * Subclasses androidx FileProvider without overriding anything, so all its file-sharing behavior
 * is inherited unchanged.
 */
package com.zendera.orchard.login.ui.personal.update;

import androidx.core.content.FileProvider;

public class UpdateApkFileProvider extends FileProvider {
}
