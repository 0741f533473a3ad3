/*
 * A FileProvider subclass with no code of its own; all its behaviour is inherited.
 */
package com.galmefen.flash_cards_manager;

import androidx.core.content.FileProvider;

public class FlashcardsManagerFileProvider extends FileProvider {
}
