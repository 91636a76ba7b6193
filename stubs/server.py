"""Stand-in for the app's two servers, on port 80 of this machine (stubs/hosts points both names here).

- content.example: GET serves the sticker, frame and overlay packs in stubs/content.
- apps.example: POST /wallpaper/API/Brightapplist.php answers the app list and ad settings in
  stubs/Brightapplist.json.
"""
import http.server
import os
import sys

HERE = os.path.dirname(os.path.abspath(__file__))
APP_LIST = "/wallpaper/API/Brightapplist.php"


class Handler(http.server.SimpleHTTPRequestHandler):
    def __init__(self, *args, **kwargs):
        super().__init__(*args, directory=os.path.join(HERE, "content"), **kwargs)

    def do_POST(self):
        self.rfile.read(int(self.headers.get("Content-Length", 0)))
        if self.path.split("?")[0] != APP_LIST:
            self.send_error(404)
            return
        with open(os.path.join(HERE, "Brightapplist.json"), "rb") as f:
            body = f.read()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 80
    http.server.ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
