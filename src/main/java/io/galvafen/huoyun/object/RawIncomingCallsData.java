/*
 * Wraps one IncomingCalls object as the payload of RawIncomingCalls, so the calls are reached via
 * getData().getIncoming_calls(). It also extends RawStatus itself, and its toString prints only
 * the incoming_calls field.
 */
package io.galvafen.huoyun.object;

import io.galvafen.huoyun.entity.IncomingCalls;

public class RawIncomingCallsData extends RawStatus {
    private IncomingCalls incoming_calls;

    public IncomingCalls getIncoming_calls() {
        return incoming_calls;
    }

    public void setIncoming_calls(IncomingCalls incoming_calls) {
        this.incoming_calls = incoming_calls;
    }

    @Override
    public String toString() {
        return "RawIncomingCalls{" +
                "incoming_calls=" + incoming_calls +
                '}';
    }
}
