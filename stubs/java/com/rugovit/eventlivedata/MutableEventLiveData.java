// Stand-in for the EventLiveData library (com.rugovit, JitPack only): the settable EventLiveData.
package com.rugovit.eventlivedata;

public class MutableEventLiveData<T> extends EventLiveData<T>
{
    @Override
    public void setValue(T value)
    {
        super.setValue(value);
    }
}
