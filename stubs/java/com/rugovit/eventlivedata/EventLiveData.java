// Stand-in for the EventLiveData library (com.rugovit, JitPack only): LiveData whose values are events, each delivered once.
package com.rugovit.eventlivedata;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public class EventLiveData<T> extends LiveData<T>
{
    private int version;

    @Override
    protected void setValue(T value)
    {
        version++;
        super.setValue(value);
    }

    /**
     * Observes the events set after this call (a new observer doesn't get the last event again)
     */
    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer)
    {
        final int since = version;
        super.observe(owner, new Observer<T>()
        {
            private int seen = since;

            @Override
            public void onChanged(T value)
            {
                if (version > seen)
                {
                    seen = version;
                    observer.onChanged(value);
                }
            }
        });
    }
}
