/*
 * An empty subclass of androidx FileProvider that inherits all its file-sharing behavior
 * unchanged.
 */
package com.galmefen.history_manager;

import androidx.core.content.FileProvider;

public class HistoryManagerFileProvider extends FileProvider {
}
