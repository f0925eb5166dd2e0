package com.bribeno.coach.host;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.trtc.TRTCCloud;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Another user of the call cloud (a student at an AI car), for the start and the tests: calls the
 * signed-in app user, answers its invitations and hangs up, in the app's call signalling.
 */
public class CallPeer {
    private final String id;
    private String callId;
    private int room;

    public CallPeer(String id) {
        this.id = id;
    }

    /** Enters a room of its own and invites the app's user to it. */
    public void call() {
        callId = UUID.randomUUID().toString();
        room = 1 + (int) (Math.random() * 100000);
        TRTCCloud.remote(id, room, true);
        signal(1);
    }

    /** Answers the app's last invitation: accepts it and enters its room, or rejects it. */
    public void answer(boolean accept) {
        JsonObject invite = heard().stream().filter(m -> m.get("action").getAsInt() == 1).reduce((a, b) -> b).orElseThrow();
        callId = invite.get("callId").getAsString();
        room = invite.get("roomId").getAsInt();
        signal(accept ? 3 : 4);
        if (accept) TRTCCloud.remote(id, room, true);
    }

    public void hangUp() {
        TRTCCloud.remote(id, room, false);
    }

    /** The action of the last signal the app sent to this peer (1 invite, 2 cancel, 3 accept, 4 reject). */
    public int lastHeard() {
        List<JsonObject> heard = heard();
        return heard.get(heard.size() - 1).get("action").getAsInt();
    }

    private List<JsonObject> heard() {
        List<JsonObject> heard = new ArrayList<>();
        for (String[] sent : V2TIMManager.SENT) {
            if (sent[0].equals(id)) heard.add(new Gson().fromJson(sent[1], JsonObject.class));
        }
        return heard;
    }

    private void signal(int action) {
        V2TIMManager.receive(id, new Gson().toJson(Map.of("businessID", "av_call", "action", action, "callId", callId, "roomId", room, "callType", 1)));
    }
}
