#!/usr/bin/env python3
"""Stand-in for the app's backend, which cannot be had (not the real server): it answers the
paths the app calls in the app's envelope {"errno": 200, "msg": ..., "data": ...} from a JSON
data file, keeps what the app posts, puts, patches and deletes, and keeps object-storage uploads.
Nothing it answers is written here: it all comes from the data file or from what was sent.

    python3 stubs/server/server.py [DATA_FILE] [--http-port 80] [--https-port 443]
        [--files DIR] [--save FILE] [--oss-host oss.example] [--mqtt HOST:PORT]

The data file maps "METHOD /path" (or "/path", any method; "{name}" segments bind a parameter)
to an entry. See the README section "Backend stand-in" for the entry keys.
"""
import argparse
import email.parser
import email.policy
import hashlib
import json
import mimetypes
import os
import re
import signal
import ssl
import sys
import tempfile
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, unquote, urlsplit

OK = 200


def text(value):
    return value if isinstance(value, str) else json.dumps(value)


def given(value):
    return value not in (None, "", "null")


def matches(field, wanted):
    """A field equals the wanted value, or one of them when a list is wanted; a list field
    matches when one of its items, or one of an item's values, does."""
    if isinstance(field, list):
        return any(matches(v, wanted) for f in field for v in (f.values() if isinstance(f, dict) else [f]))
    return any(text(field) == text(w) for w in (wanted if isinstance(wanted, list) else [wanted]))


class Store:
    """The data file's entries; writes change them in place, so reads see what was sent."""

    def __init__(self, path, save, files, oss_host):
        with open(path, encoding="utf-8") as f:
            self.entries = json.load(f)
        self.save, self.files, self.oss_host = save, files, oss_host
        self.lock = threading.RLock()
        self.last_id = 0
        self.im = None

    def find(self, method, path):
        """The entry for a request and the parameters its path binds: "METHOD /path", then
        "/path", then the patterns with {name} segments."""
        for key in (method + " " + path, path):
            if key in self.entries:
                return self.entries[key], {}
        for with_method in (True, False):
            for key, entry in self.entries.items():
                verb, _, pattern = key.rpartition(" ")
                if "{" not in pattern or (verb == method) != with_method or verb not in ("", method):
                    continue
                bound = bind(pattern, path)
                if bound is not None:
                    return entry, bound
        return None, {}

    def items(self, entry):
        """The list an entry pages: its data when that is a list, else data[entry's "list" key]."""
        data = entry.get("data") if isinstance(entry, dict) else None
        if isinstance(data, dict):
            data = data.get(entry.get("list", "list"))
        return data if isinstance(data, list) else None

    def every_item(self, entry):
        """The items of all the lists in an entry's data, for lookups by key."""
        data = entry.get("data") if isinstance(entry, dict) else None
        lists = data.values() if isinstance(data, dict) else [data]
        return [item for rows in lists if isinstance(rows, list) for item in rows if isinstance(item, dict)]

    def new_id(self):
        self.last_id = max(self.last_id + 1, int(time.time() * 1000))
        return str(self.last_id)

    def read(self, entry, params):
        key = entry.get("key", "id")
        if "from" in entry:
            wanted = params.get(entry.get("param", key))
            for source in entry["from"] if isinstance(entry["from"], list) else [entry["from"]]:
                for item in self.every_item(self.entries.get(source)):
                    if given(wanted) and matches(item.get(key), wanted):
                        return OK, item
            return 404, None
        rows = self.items(entry)
        if rows is None:
            return OK, entry.get("data")
        match = entry.get("match", [])
        for param, field in (match.items() if isinstance(match, dict) else ((m, m) for m in match)):
            if given(params.get(param)):
                rows = [r for r in rows if matches(r.get(field), params[param])]
        for param, fields in entry.get("search", {}).items():
            if given(params.get(param)):
                words = str(params[param]).lower()
                rows = [r for r in rows if any(words in text(r.get(f) or "").lower() for f in fields)]
        size = int(params.get("size") or params.get("limit") or 0)
        cursor = entry.get("after")
        if cursor and given(params.get(cursor)):
            hits = [n for n, r in enumerate(rows) if matches(r.get(key), params[cursor])]
            start = hits[0] + 1 if hits else 0
        elif given(params.get("offset")):
            start = int(params["offset"])
        else:
            start = max(int(params.get("page") or 1) - 1, 0) * size
        rows = rows[start:start + size] if size else rows[start:]
        data = entry["data"]
        return OK, rows if isinstance(data, list) or entry.get("bare") else dict(data, **{entry.get("list", "list"): rows})

    def write(self, method, path, entry, params):
        entry = entry or {}
        target = self.entries.setdefault(entry.get("into", "GET " + path), {"data": []})
        if not isinstance(target, dict):
            return OK, None
        key = entry.get("key", target.get("key", "id"))
        wanted = params.get(entry.get("param", key))
        if any(matches(params.get(p), v) for p, v in entry.get("delete_when", {}).items()):
            method = "DELETE"
        rows = self.items(target)
        if rows is None and isinstance(target.get("data"), dict):
            if method != "DELETE":
                target["data"].update(fill(entry.get("with", {}), params, None), **params)
            return OK, entry.get("data", target["data"])
        if rows is None:
            rows = target["data"] = []
        hits = [r for r in rows if given(wanted) and matches(r.get(key), wanted)]
        if method == "DELETE":
            rows[:] = [r for r in rows if not any(r is h for h in hits)]
            return OK, entry.get("data")
        if not hits and method in ("POST", "PUT"):
            hits = [{key: wanted if given(wanted) else self.new_id()}]
            rows.insert(0, hits[0])
        joined = {field: self.read(lookup, params) for field, lookup in entry.get("join", {}).items()}
        for item in hits:
            sent = dict(item, **params)
            item.update(fill(entry.get("with", {}), sent, None), **params)
            item.update({field: found for field, (errno, found) in joined.items() if errno == OK})
        return OK, entry.get("data", hits[0] if hits else None)

    def saved(self):
        if self.save:
            with open(self.save, "w", encoding="utf-8") as f:
                json.dump(self.entries, f, ensure_ascii=False, indent=1)

    def file_path(self, path):
        full = os.path.realpath(os.path.join(self.files, unquote(path).lstrip("/")))
        return full if full.startswith(os.path.realpath(self.files) + os.sep) else None


def bind(pattern, path):
    """Parameters bound by a pattern's {name} segments, or None when the path does not fit it."""
    want, got, bound = pattern.split("/"), path.split("/"), {}
    if len(want) != len(got):
        return None
    for w, g in zip(want, got):
        if w.startswith("{") and w.endswith("}"):
            bound[w[1:-1]] = unquote(g)
        elif w != g:
            return None
    return bound


def fill(value, params, file_url):
    """A copy of value with each string "{now}", "{now_s}", "{file}" or "{param}" replaced; a dict drops
    the keys whose placeholder has no value."""
    if isinstance(value, dict):
        filled = {k: fill(v, params, file_url) for k, v in value.items()}
        return {k: v for k, v in filled.items() if not (v == value[k] and placeholder(v))}
    if isinstance(value, list):
        return [fill(v, params, file_url) for v in value]
    name = placeholder(value)
    if name == "now":
        return int(time.time() * 1000)
    if name == "now_s":
        return int(time.time())
    if name == "file" and file_url:
        return file_url
    return params.get(name, value) if name else value


def placeholder(value):
    hit = re.fullmatch(r"\{(\w+)\}", value) if isinstance(value, str) else None
    return hit and hit.group(1)


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    timeout = 60
    store = None

    def setup(self):
        if isinstance(self.request, ssl.SSLSocket):
            self.request.do_handshake()
        super().setup()

    def do_GET(self):
        self.serve("GET")

    def do_POST(self):
        self.serve("POST")

    def do_PUT(self):
        self.serve("PUT")

    def do_PATCH(self):
        self.serve("PATCH")

    def do_DELETE(self):
        self.serve("DELETE")

    def body(self):
        if self.headers.get("Transfer-Encoding", "").lower() == "chunked":
            out = b""
            while True:
                size = int(self.rfile.readline().split(b";")[0], 16)
                if size == 0:
                    self.rfile.readline()
                    return out
                out += self.rfile.read(size)
                self.rfile.readline()
        return self.rfile.read(int(self.headers.get("Content-Length") or 0))

    def reply(self, status, body, ctype="application/json; charset=utf-8", headers=None):
        if not isinstance(body, (bytes, str)):
            body = json.dumps(body, ensure_ascii=False)
        body = body.encode("utf-8") if isinstance(body, str) else body
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        for name, value in (headers or {}).items():
            self.send_header(name, value)
        self.end_headers()
        self.wfile.write(body)

    def serve(self, method):
        if self.store.im:
            self.store.im.sync()
        try:
            self.answer(method)
        except (ValueError, KeyError, TypeError, OSError) as e:
            self.reply(500, {"errno": 500, "msg": "stand-in: %r" % e, "data": None})

    def answer(self, method):
        url = urlsplit(self.path)
        path, raw = url.path, self.body()
        store, host = self.store, (self.headers.get("Host") or "").split(":")[0]
        params = dict(parse_qsl(url.query, keep_blank_values=True))
        ctype = self.headers.get("Content-Type", "")
        if host == store.oss_host and method == "PUT":
            return self.upload(path, raw)
        file_url = None
        if "json" in ctype and raw.strip():
            sent = json.loads(raw)
            params.update(sent if isinstance(sent, dict) else {"body": sent})
        elif "x-www-form-urlencoded" in ctype:
            params.update(parse_qsl(raw.decode("utf-8"), keep_blank_values=True))
        elif "multipart/form-data" in ctype:
            file_url = self.multipart(ctype, raw, params)
        with store.lock:
            local = store.file_path(path) if method == "GET" else None
            if local and os.path.isfile(local):
                with open(local, "rb") as f:
                    return self.reply(200, f.read(), mimetypes.guess_type(local)[0] or "application/octet-stream")
            entry, bound = store.find(method, path)
            params.update(bound)
            if isinstance(entry, dict) and "same" in entry:
                same = store.entries.get(entry["same"])
                entry = dict(same if isinstance(same, dict) else {}, **{k: v for k, v in entry.items() if k != "same"})
            for name, value in (entry.get("defaults", {}) if isinstance(entry, dict) else {}).items():
                params[name] = params[name] if given(params.get(name)) else value
            if entry == "fail":
                return self.reply(500, {"errno": 500, "msg": "fail", "data": None})
            for name, (sep, field) in (entry.get("split", {}) if isinstance(entry, dict) else {}).items():
                if given(params.get(name)):
                    params[name] = [{field: part} for part in str(params[name]).split(sep)]
            if isinstance(entry, dict) and "body" in entry and not {"into", "from", "data"} & entry.keys():
                body = fill(entry["body"], params, file_url)
                kind = mimetypes.guess_type(path)[0] or "text/plain" if isinstance(body, str) else "application/json"
                return self.reply(200, body, kind + "; charset=utf-8")
            if entry is None and method == "GET":
                return self.reply(404, {"errno": 404, "msg": "no data for GET " + path, "data": None})
            if isinstance(entry, dict) and entry.get("errno", OK) != OK:
                return self.reply(200, {"errno": entry["errno"], "msg": entry.get("msg", ""), "data": None})
            if entry is None or "into" in entry or (method != "GET" and "data" not in entry and "from" not in entry):
                errno, data = store.write(method, path, entry, params)
                store.saved()
            else:
                errno, data = store.read(entry, params)
            if "body" in (entry or {}):
                found = dict(params, **data) if isinstance(data, dict) else dict(params)
                found.update({} if data is None else {"data": data})
                found.update({"count": str(len(data))} if isinstance(data, list) else {})
                return self.reply(200, fill(entry["body"], found, file_url))
            msg = (entry or {}).get("msg", "ok" if errno == OK else "not found")
            self.reply(200, {"errno": errno, "msg": msg, "data": fill(data, params, file_url)})

    def upload(self, path, raw):
        """An object-storage PUT: the object is kept under the files folder and served by GET."""
        local = self.store.file_path(path)
        if not local:
            return self.reply(400, b"", "text/plain")
        os.makedirs(os.path.dirname(local), exist_ok=True)
        with open(local, "wb") as f:
            f.write(raw)
        etag = '"%s"' % hashlib.md5(raw).hexdigest().upper()
        self.reply(200, b"", "text/plain", {"ETag": etag})

    def multipart(self, ctype, raw, params):
        """Form fields go to params; each file is kept under /upload/ and its URL returned."""
        message = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
            b"Content-Type: " + ctype.encode("latin-1") + b"\r\n\r\n" + raw)
        file_url = None
        for part in message.iter_parts():
            payload = part.get_payload(decode=True) or b""
            if part.get_filename():
                name = "/upload/%s_%s" % (self.store.new_id(), os.path.basename(part.get_filename()))
                local = self.store.file_path(name)
                os.makedirs(os.path.dirname(local), exist_ok=True)
                with open(local, "wb") as f:
                    f.write(payload)
                file_url = "http://%s%s" % (self.headers.get("Host"), name)
            else:
                params[part.get_param("name", header="content-disposition")] = payload.decode("utf-8")
        return file_url


class TLSServer(ThreadingHTTPServer):
    context = None

    def get_request(self):
        sock, address = self.socket.accept()
        return self.context.wrap_socket(sock, server_side=True, do_handshake_on_connect=False), address


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    parser = argparse.ArgumentParser(description="Stand-in for the app's backend.")
    parser.add_argument("data", nargs="?", default=os.path.join(here, "sample-data.json"))
    parser.add_argument("--bind", default="127.0.0.1")
    parser.add_argument("--http-port", type=int, default=80)
    parser.add_argument("--https-port", type=int, default=443)
    parser.add_argument("--files", help="folder for uploaded files (default: a temp dir)")
    parser.add_argument("--save", help="write the data, with what was sent, back to this file")
    parser.add_argument("--oss-host", default="oss.example", help="host name of the storage endpoint")
    parser.add_argument("--mqtt", help="the broker (HOST:PORT) on which im.py stands in for the IM server's group part")
    args = parser.parse_args()
    signal.signal(signal.SIGTERM, lambda *_: sys.exit(0))
    with tempfile.TemporaryDirectory(prefix="stand-in-") as work:
        run(args, work)


def run(args, work):
    files = args.files or os.path.join(work, "files")
    os.makedirs(files, exist_ok=True)
    Handler.store = Store(args.data, args.save, files, args.oss_host)
    if args.mqtt:
        import im
        try:
            Handler.store.im = im.IMServer(Handler.store, args.mqtt)
        except OSError as e:
            print("IM stand-in: no broker at %s (%s)" % (args.mqtt, e), flush=True)
    # The certificate names every host in stubs/hosts; the JVM trusts it through stand-in-trust.p12.
    here = os.path.dirname(os.path.abspath(__file__))
    cert, key = os.path.join(here, "stand-in-cert.pem"), os.path.join(here, "stand-in-key.pem")
    TLSServer.context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    TLSServer.context.load_cert_chain(cert, key)
    servers = [ThreadingHTTPServer((args.bind, args.http_port), Handler),
               TLSServer((args.bind, args.https_port), Handler)]
    for server in servers:
        server.daemon_threads = True
        threading.Thread(target=server.serve_forever, daemon=True).start()
    print("backend stand-in: http %d, https %d, data %s, files %s"
          % (args.http_port, args.https_port, args.data, files), flush=True)
    try:
        threading.Event().wait()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    sys.exit(main())
