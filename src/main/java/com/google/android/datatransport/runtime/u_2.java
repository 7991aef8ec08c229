/*
 * Send hook called by TransportImpl.c and implemented by TransportRuntime.
 */
package com.google.android.datatransport.runtime;

interface u_2 {
    void a(SendRequest request, com.google.android.datatransport.i_2 callback);
}
