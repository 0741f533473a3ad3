package com.galmefen.article_manager;

import java.io.Serializable;

/**
 * A link of an article.
 */
public class LinkInfo implements Serializable {
}
