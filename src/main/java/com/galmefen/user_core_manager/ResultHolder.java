/*
 * Gives a disposable observer that receives a single String result or an error a common abstract
 * base type.
 */
package com.galmefen.user_core_manager;

import io.reactivex.observers.DisposableSingleObserver;

public abstract class ResultHolder extends DisposableSingleObserver<String> {
}
