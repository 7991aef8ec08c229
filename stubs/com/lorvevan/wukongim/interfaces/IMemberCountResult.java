// Stand-in for the IM client library (com.lorvevan.wukongim), written from the app's callers.
package com.lorvevan.wukongim.interfaces;

public interface IMemberCountResult {
    void onResult(int count);
}
