#!/usr/bin/env python3
"""Stand-in for the conference server, which can't be had here: serves the app's wire format from
conference.json beside it, on 127.0.0.1 only.

Every endpoint is a POST under /ws/ answering {"response": {...}}:
  dataStatus?confid=&timestamp=      {"changes": n, "since": ..., "syncTime": now}: items changed after timestamp
  <list>?confid=&timestamp=          {"<list>": [items changed after timestamp], "syncTime": now}
  connRequests?confid=&userid=       the connection requests to that user
  chatGroups?confid=&userid=         the chat groups the user is a member of
  pushToken (form: userid, confid, token, app, appid, action)   keeps the token of that user and app
  login (form: email, password)      {"user": {...}}, or an error result

Usage: python3 stubs/server/server.py [port]   (default 8080)
"""
import json
import os
import sys
import time
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlparse

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "conference.json")))
CONFERENCE_LISTS = ["configs", "announcements", "sessions", "attendees", "exhibitors", "users", "badges",
                    "groups", "presentations"]
PRIVATE = {"password", "members"}
push_tokens = {}  # (userid, app) -> token


def public(item):
    return {k: v for k, v in item.items() if k not in PRIVATE}


def changed(items, since):
    return [public(i) for i in items if not since or i.get("updateTime", "") > since]


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        length = int(self.headers.get("Content-Length") or 0)
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode(), keep_blank_values=True).items()}
        name = url.path.rsplit("/", 1)[-1]
        since = query.get("timestamp", "")
        now = time.strftime("%Y-%m-%d %H:%M:%S")
        same_conf = query.get("confid", str(DATA["conference"]["id"])) == str(DATA["conference"]["id"])
        user_id = int(query.get("userid") or 0)

        if name == "dataStatus":
            count = sum(len(changed(DATA[n], since)) for n in CONFERENCE_LISTS) if same_conf else 0
            response = {"changes": count, "since": since, "syncTime": now}
        elif name in CONFERENCE_LISTS:
            response = {name: changed(DATA[name], since) if same_conf else [], "syncTime": now}
        elif name == "connRequests":
            items = [i for i in DATA[name] if i["toUserId"] == user_id] if same_conf else []
            response = {name: [public(i) for i in items], "syncTime": now}
        elif name == "chatGroups":
            items = [i for i in DATA[name] if user_id in i["members"]] if same_conf else []
            response = {name: [public(i) for i in items], "syncTime": now}
        elif name == "pushToken":
            if form.get("token"):
                push_tokens[(form.get("userid"), form.get("app"))] = form["token"]
                response = {"result": 0, "message": ""}
            else:
                response = {"result": 1, "message": "empty token"}
        elif name == "login":
            users = [u for u in DATA["users"]
                     if u["email"] == form.get("email") and u["password"] == form.get("password")]
            response = {"user": public(users[0])} if users else {"result": 1, "message": "wrong email or password"}
        else:
            self.send_error(404)
            self.log(url, form, "not found")
            return

        body = json.dumps({"response": response}).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)
        self.log(url, form, json.dumps(response)[:100])

    def log(self, url, form, answer):
        shown = {k: v for k, v in form.items() if k != "password"}
        print(f"{url.path}?{url.query} {shown or ''} -> {answer}", flush=True)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    print(f"stand-in conference server on http://127.0.0.1:{port}/", flush=True)
    HTTPServer(("127.0.0.1", port), Handler).serve_forever()
