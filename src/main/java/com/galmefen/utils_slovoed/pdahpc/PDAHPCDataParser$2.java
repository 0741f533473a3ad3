/*
 * Empty TypeToken subclass that captures About as a generic type Gson can resolve.
 */
package com.galmefen.utils_slovoed.pdahpc;

import com.google.gson.reflect.TypeToken;

public final class PDAHPCDataParser$2 extends TypeToken<About> {
}
