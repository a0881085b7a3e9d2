// Stand-in for iFlytek MSC's InitListener: told the engine's init code once a recognizer is created.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
