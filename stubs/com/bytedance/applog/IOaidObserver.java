// Stand-in for the analytics SDK: the observer of the device's oaid. The stand-in produces none.
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public String id;
    }
}
