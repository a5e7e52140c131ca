/*
 * Extends RawStatus with a RawIncomingCallsData payload, which in turn wraps one IncomingCalls
 * object; toString prints only that payload.
 */
package io.galvafen.huoyun.object;

public class RawIncomingCalls extends RawStatus {
    private RawIncomingCallsData data;

    public RawIncomingCallsData getData() {
        return data;
    }

    public void setData(RawIncomingCallsData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "RawIncomingCalls{" +
                "data=" + data +
                '}';
    }
}
