#!/usr/bin/env python3
"""Stand-in for the game's room server (not the real one, which cannot be had): a Socket.IO
endpoint (Engine.IO 4 over HTTP long-polling, no upgrade) that answers the room events of the
custom-match screens (SocketManager/SocketConfig) enough for them to run: create, join, leave,
dismiss, robots, ready/cancel, chat, members, game start. A room's settings and a member's profile
come from the backend stand-in (GET /team/rooms, GET /account/info); everything else is kept here
in memory. A started game never runs: with --game-seconds N the room hears "gameEnd" after N s.

    python3 stubs/server/rooms.py [--port 9093] [--bind 127.0.0.1]
        [--backend http://127.0.0.1:80] [--game-seconds 0]

A room listed by the backend reaches it when its "scheme", "ip" and "port" point here
(e.g. "http", "localhost", "9093").
"""
import argparse
import itertools
import json
import threading
import time
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlencode, urlsplit
from urllib.request import urlopen

PING_INTERVAL = 25000
SEP = "\x1e"


class Client:
    """One Engine.IO connection: its query (userId, roomId, ...) and the packets waiting for a poll."""

    def __init__(self, query):
        self.sid = uuid.uuid4().hex
        self.query = query
        self.user_id = query.get("userId", "")
        self.queue = []
        self.ready = threading.Condition()
        self.closed = False

    def send(self, packet):
        with self.ready:
            self.queue.append(packet)
            self.ready.notify_all()

    def emit(self, event, data):
        self.send("42" + json.dumps([event, data], ensure_ascii=False))

    def poll(self):
        """The waiting packets, or a ping once the interval passes with none."""
        with self.ready:
            self.ready.wait_for(lambda: self.queue or self.closed, PING_INTERVAL / 1000)
            packets, self.queue = self.queue or (["6"] if self.closed else ["2"]), []
        return SEP.join(packets)


class Rooms:
    def __init__(self, backend, game_seconds):
        self.backend, self.game_seconds = backend.rstrip("/"), game_seconds
        self.clients, self.rooms = {}, {}
        self.lock = threading.RLock()
        self.teams = itertools.count(1)
        self.robots = itertools.count(1)

    def fetch(self, path, **params):
        """The data of a backend stand-in answer, or None."""
        try:
            with urlopen(self.backend + path + ("?" + urlencode(params) if params else ""), timeout=10) as r:
                answer = json.load(r)
            return answer.get("data") if answer.get("errno") == 200 else None
        except (OSError, ValueError):
            return None

    def profile(self, user_id):
        user = self.fetch("/account/info", userId=user_id) or {}
        keep = ("nickName", "avatar", "grade", "frame")
        return dict({k: user[k] for k in keep if k in user}, userId=user_id)

    def room(self, room_id):
        """The room kept here, else the one the backend lists (with its users), kept from then on."""
        if room_id in self.rooms:
            return self.rooms[room_id]
        listed = self.fetch("/team/rooms") or []
        for item in listed if isinstance(listed, list) else []:
            if str(item.get("roomId")) == str(room_id):
                room = dict(item, users=list(item.get("users") or []), status=0)
                self.rooms[room_id] = room
                return room
        return None

    def members(self, room_id):
        return [c for c in self.clients.values() if c.query.get("roomId") == room_id]

    def notify(self, room_id, client, action, response=None, to_all=True):
        data = {"userId": client.user_id, "username": self.name(room_id, client.user_id), "action": action}
        if response is not None:
            data["response"] = response
        for c in self.members(room_id) if to_all else [client]:
            c.emit("notify", data)

    def fail(self, client, action, msg, errno=400):
        client.emit("opfailed", {"errno": str(errno), "msg": msg, "action": action})

    def name(self, room_id, user_id):
        room = self.rooms.get(room_id) or {}
        return next((u.get("nickName", "") for u in room.get("users", []) if u.get("userId") == user_id), "")

    def user(self, room, user_id):
        return next((u for u in room["users"] if u.get("userId") == user_id), None)

    def handle(self, client, event, data):
        with self.lock:
            room_id = str(data.get("roomId") or client.query.get("roomId", ""))
            room = self.room(room_id)
            if event == "heartbeat":
                return
            if room is None:
                return self.fail(client, {"createRoom": "create_room_failed", "joinRoom": "join_room_fail"}
                                 .get(event, "failed"), "no such room: " + room_id, 404)
            getattr(self, "on_" + event, lambda *_: self.fail(client, "failed", "unknown event " + event))(
                client, room, room_id, data)

    def join(self, room, client, owner):
        me = self.user(room, client.user_id)
        if me is None:
            me = dict(self.profile(client.user_id), joinTime=int(time.time() * 1000))
            room["users"].append(me)
        me.update(owner=owner, ready=owner, robot=False)
        if owner:
            room["userId"] = client.user_id

    def on_createRoom(self, client, room, room_id, data):
        self.join(room, client, True)
        self.notify(room_id, client, "create_room_success", room, to_all=False)

    def on_joinRoom(self, client, room, room_id, data):
        if self.user(room, client.user_id) is None and len(room["users"]) >= int(room.get("num") or 0):
            return self.fail(client, "join_room_fail", "the room is full")
        self.join(room, client, room.get("userId") == client.user_id)
        self.notify(room_id, client, "join_room", room)

    def on_leaveRoom(self, client, room, room_id, data):
        self.notify(room_id, client, "leave_room")
        room["users"] = [u for u in room["users"] if u.get("userId") != client.user_id]

    def on_delRoom(self, client, room, room_id, data):
        self.notify(room_id, client, "del_room")
        self.rooms.pop(room_id, None)

    def on_robot(self, client, room, room_id, data):
        robots = [u for u in room["users"] if u.get("robot")]
        if data.get("action") == "add":
            if len(room["users"]) >= int(room.get("num") or 0):
                return self.fail(client, "add_robot_failed", "the room is full")
            n = next(self.robots)
            room["users"].append({"userId": "robot-%d" % n, "nickName": "Robot %d" % n, "robot": True,
                                  "ready": True, "joinTime": int(time.time() * 1000)})
            return self.notify(room_id, client, "add_robot", room)
        if not robots:
            return self.fail(client, "del_robot_failed", "no robot to remove")
        room["users"].remove(robots[-1])
        self.notify(room_id, client, "del_robot")

    def on_ready(self, client, room, room_id, data, ready=True):
        me = self.user(room, client.user_id)
        if me is None:
            return self.fail(client, "ready_failed" if ready else "cancel_failed", "not in the room")
        me["ready"] = ready
        self.notify(room_id, client, "ready" if ready else "cancel")

    def on_cancel(self, client, room, room_id, data):
        self.on_ready(client, room, room_id, data, False)

    def on_member(self, client, room, room_id, data):
        client.emit("member", room)

    def on_modifyCustom(self, client, room, room_id, data):
        room.update(customGameId=data.get("customGameId"), customGameVersion=data.get("customGameVersion"))
        for u in room["users"]:
            u["ready"] = u.get("owner") or u.get("robot", False)
        self.notify(room_id, client, "modify_custom", room)

    def on_broadcast(self, client, room, room_id, data):
        message = {"userId": client.user_id, "username": self.name(room_id, client.user_id), "msg": data.get("msg", "")}
        for c in self.members(room_id):
            c.emit("broadcast", message)

    def on_start(self, client, room, room_id, data, test=False):
        if room.get("userId") != client.user_id or not all(u.get("ready") for u in room["users"]):
            return self.fail(client, "start_failed", "only the host starts, once everyone is ready")
        room["status"] = 1
        team = next(self.teams)
        for c in self.members(room_id):
            if test:
                c.emit("gameTestStart", {"name": room.get("customGameName", ""), "cover": room.get("customGameCover", ""),
                                         "description": "", "developer": "", "schemaUrl": room.get("schemaUrl", "")})
            else:
                c.emit("gameStart", {"teamId": str(team), "token": uuid.uuid4().hex, "uniqueId": "%s-%d" % (room_id, team)})
        if self.game_seconds:
            threading.Timer(self.game_seconds, self.end, (room_id,)).start()

    def on_testGame(self, client, room, room_id, data):
        self.on_start(client, room, room_id, data, True)

    def end(self, room_id):
        with self.lock:
            if room_id in self.rooms:
                self.rooms[room_id]["status"] = 0
                for c in self.members(room_id):
                    c.emit("gameEnd", {"action": "gameEnd"})


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    rooms = None

    def reply(self, body, status=200):
        body = body.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "text/plain; charset=UTF-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def client(self):
        url = urlsplit(self.path)
        query = dict(parse_qsl(url.query))
        if not url.path.startswith("/socket.io") or query.get("transport") != "polling":
            self.reply("unknown transport", 400)
            return None, query
        return self.rooms.clients.get(query.get("sid")), query

    def do_GET(self):
        client, query = self.client()
        if "sid" not in query:
            client = Client(query)
            self.rooms.clients[client.sid] = client
            return self.reply("0" + json.dumps({"sid": client.sid, "upgrades": [], "pingInterval": PING_INTERVAL,
                                                "pingTimeout": 20000, "maxPayload": 1000000}))
        if client is None:
            return self.reply("unknown sid", 400)
        self.reply(client.poll())

    def do_POST(self):
        client, query = self.client()
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8")
        if client is None:
            return self.reply("unknown sid", 400)
        for packet in body.split(SEP):
            if packet == "1" or packet == "41":
                self.close(client)
            elif packet.startswith("40"):
                client.send("40" + json.dumps({"sid": uuid.uuid4().hex}))
            elif packet.startswith("42"):
                text = packet[2:].split(",", 1)[1] if packet[2:].startswith("/") else packet[2:]
                event, *args = json.loads(text.lstrip("0123456789"))
                self.rooms.handle(client, event, args[0] if args and isinstance(args[0], dict) else {})
        self.reply("ok")

    def close(self, client):
        with self.rooms.lock:
            self.rooms.clients.pop(client.sid, None)
        with client.ready:
            client.closed = True
            client.ready.notify_all()

    def log_message(self, *args):
        pass


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the game's room server.")
    parser.add_argument("--port", type=int, default=9093)
    parser.add_argument("--bind", default="127.0.0.1")
    parser.add_argument("--backend", default="http://127.0.0.1:80", help="the backend stand-in")
    parser.add_argument("--game-seconds", type=float, default=0, help="end a started game after this long")
    args = parser.parse_args()
    Handler.rooms = Rooms(args.backend, args.game_seconds)
    server = ThreadingHTTPServer((args.bind, args.port), Handler)
    server.daemon_threads = True
    print("room server stand-in: port %d, backend %s" % (args.port, args.backend), flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
