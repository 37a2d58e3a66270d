"""Stand-in for the IM server's side of the group messages (not the real IM server), run inside the
backend stand-in (server.py --mqtt HOST:PORT) so that it changes the groups that the backend keeps.
It subscribes on the broker with Debian's python3-paho-mqtt, reads the IM library's payload
(PublishMessageExt: sender, time, action, channel, then the action's body) on the group, league and
voice topics, and applies the group actions to the group that the data's "POST /api/groupInfo"
entry finds for the topic's group id:
  1 invite: the listed users not yet members are invited (invitedIds);
  5 accept, 6 refuse: an invited sender joins the members (userIds, [{"id": ...}]), or not;
  2 kick: the group's creator (creatorId) removes the listed members; 3 quit: the sender leaves;
  7 ban, 8 unban: the creator adds or removes the content's clientIds in bannedIds.
The broker acknowledges a publish once it has queued the message for this client, and the library
then asks the backend at once; so before the backend answers, sync() waits until this client has
been handed a mark published after that request, and with it every message before it.
"""
import json
import struct
import threading

import paho.mqtt.client as mqtt

GROUP_TOPICS = ("im:group:", "im:league:", "im:voice:")
SYNC = "$stand-in/sync"


def parse(payload):
    """The sender, the action and its body: the listed users (actions 1 to 6), or the text (7, 8)."""
    size = struct.unpack(">H", payload[:2])[0]
    sender, action, body = payload[2:2 + size].decode(), payload[size + 6], payload[size + 8:]
    if action in (7, 8):
        return sender, action, body.decode()
    users = []
    while len(body) >= 2:
        size = struct.unpack(">H", body[:2])[0]
        users.append(body[2:2 + size].decode())
        body = body[2 + size:]
    return sender, action, users


class IMServer:

    def __init__(self, store, broker):
        self.store, self.marks = store, {}
        host, _, port = broker.rpartition(":")
        self.client = mqtt.Client()
        self.client.on_message = self.message
        subscribed = threading.Event()
        self.client.on_subscribe = lambda *_: subscribed.set()
        self.client.connect(host, int(port))
        self.client.subscribe([("#", 0), (SYNC, 0)])
        self.client.loop_start()
        subscribed.wait(5)

    def sync(self):
        if self.client.is_connected():
            mark = threading.Event()
            self.marks[str(id(mark))] = mark
            self.client.publish(SYNC, str(id(mark)))
            mark.wait(2)
            self.marks.pop(str(id(mark)), None)

    def message(self, client, userdata, message):
        if message.topic == SYNC:
            mark = self.marks.get(message.payload.decode())
            return mark and mark.set()
        prefix = next((p for p in GROUP_TOPICS if message.topic.startswith(p)), None)
        if prefix:
            with self.store.lock:
                self.apply(message.topic[len(prefix):], *parse(message.payload))

    def apply(self, group_id, sender, action, body):
        entry, _ = self.store.find("POST", "/api/groupInfo")
        _, group = self.store.read(entry, {entry.get("param", entry.get("key", "id")): group_id})
        if not group:
            return
        members, invited = group.setdefault("userIds", []), group.setdefault("invitedIds", [])
        banned, ids = group.setdefault("bannedIds", []), [m.get("id") for m in group["userIds"]]
        by_creator = sender == group.get("creatorId")
        if action == 1:
            invited += [user for user in body if user not in ids + invited]
        elif action in (5, 6) and sender in invited:
            invited.remove(sender)
            members += [{"id": sender}] if action == 5 else []
        elif (action == 2 and by_creator) or action == 3:
            gone = body if action == 2 else [sender]
            members[:] = [m for m in members if m.get("id") not in gone]
        elif action in (7, 8) and by_creator:
            users = json.loads(body).get("clientIds", [])
            banned[:] = [u for u in banned if u not in users] + (users if action == 7 else [])
        self.store.saved()
