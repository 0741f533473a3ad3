package com.galmefen.word_of_day;

import java.io.Serializable;

/**
 * A word of the day that an intent may carry (the word of the day is not part of this application)
 */
public class WotDItem implements Serializable
{
}
