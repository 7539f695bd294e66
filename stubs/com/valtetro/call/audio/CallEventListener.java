/* Stand-in for the VoIP call plug-in's CallEventListener (not served): a plain stand-in. */
package com.valtetro.call.audio;

public interface CallEventListener {
    void onCallEvent(CallEvent event);
}
