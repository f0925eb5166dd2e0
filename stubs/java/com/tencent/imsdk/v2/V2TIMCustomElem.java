// Stand-in for the IM cloud SDK's custom message content.
package com.tencent.imsdk.v2;

public class V2TIMCustomElem {
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
