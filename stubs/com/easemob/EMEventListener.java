// Stand-in for the Easemob chat SDK's event listener: receives new and offline messages.
package com.easemob;

public interface EMEventListener {

    void onEvent(EMNotifierEvent event);
}
