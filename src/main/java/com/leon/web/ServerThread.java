/*
 * Runs a blocking HTTP/1.0 server on its own thread. run binds port 8080 and serves one connection
 * at a time through serve, which reads only the request line, maps the path below root and answers
 * with a directory listing, the file's bytes or a 404 through respond. Every response closes its
 * connection. stopServer, called from another thread, interrupts this thread and closes the
 * listening socket so a blocked accept returns.
 */
package com.leon.web;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/** A small HTTP server on port 8080: folders under root are listed as links, files are sent as they are. */
public class ServerThread extends Thread {
    public static final int PORT = 8080;
    private final File root;
    /**
     * Set by run once the port is bound, so stopServer can close it; before that it is null and
     * stopServer only interrupts.
     */
    private ServerSocket serverSocket;

    public ServerThread(Context context, String rootPath) {
        super("WebService-server");
        this.root = new File(rootPath);
    }

    @Override
    public void run() {
        // If the port is taken, creating the ServerSocket throws and run ends after printing the
        // trace.
        try (ServerSocket socket = new ServerSocket(PORT)) {
            serverSocket = socket;
            while (!isInterrupted()) {
                // The client socket is closed after each request, in line with the Connection:
                // close header.
                try (Socket client = socket.accept()) {
                    serve(client);
                } catch (IOException | IllegalArgumentException e) {
                    // A failing request drops only that client; URLDecoder throws
                    // IllegalArgumentException on a malformed escape such as "%zz". Once the
                    // server socket is closed, accept throws and the loop ends here.
                    if (socket.isClosed()) return;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void serve(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
        // String.valueOf turns a null line, from a client that closed before sending, into "null",
        // which fails the GET test and gets a 404.
        String[] request = String.valueOf(in.readLine()).split(" ");
        OutputStream out = client.getOutputStream();
        // The query string is cut off before decoding; a request line without a path falls back to
        // "/".
        String path = request.length > 1 ? URLDecoder.decode(request[1].split("\\?")[0], "UTF-8") : "/";
        // Canonical paths resolve ".." and symbolic links, so "/../x" lands outside root and fails
        // the prefix test below.
        File file = new File(root, path).getCanonicalFile();
        String rootPath = root.getCanonicalPath();
        // The trailing separator matters: with root /data/www, /data/www2/a does not start with
        // "/data/www/", so it is refused.
        String prefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
        if (!"GET".equals(request[0]) || !(file.getPath().equals(rootPath) || file.getPath().startsWith(prefix)) || !file.exists()) {
            respond(out, "404 Not Found", "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else if (file.isDirectory()) {
            StringBuilder html = new StringBuilder("<html><body><ul>");
            // Links are built from the request path, so entries listed at /docs link to
            // /docs/name; both link and text are HTML-escaped.
            String base = path.endsWith("/") ? path : path + "/";
            String[] names = file.list();
            for (String name : names == null ? new String[0] : names) {
                html.append("<li><a href=\"").append(TextUtils.htmlEncode(base + name)).append("\">")
                        .append(TextUtils.htmlEncode(name)).append("</a></li>");
            }
            respond(out, "200 OK", "text/html; charset=utf-8", html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
        } else {
            // readFully fills exactly file.length() bytes and throws if the file has shrunk
            // meanwhile.
            byte[] body = new byte[(int) file.length()];
            try (DataInputStream fileIn = new DataInputStream(new FileInputStream(file))) {
                fileIn.readFully(body);
            }
            respond(out, "200 OK", "application/octet-stream", body);
        }
    }

    private static void respond(OutputStream out, String status, String type, byte[] body) throws IOException {
        // Content-Length tells the client where the body ends; Connection: close matches the
        // socket being closed after each response.
        out.write(("HTTP/1.0 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }

    /** Closes the socket, which ends the accept loop. */
    public void stopServer() {
        // interrupt alone does not wake a blocked accept, so the socket is closed too; the loop
        // then sees it closed and returns.
        interrupt();
        try {
            if (serverSocket != null) serverSocket.close();
        } catch (IOException ignored) {
        }
    }
}
