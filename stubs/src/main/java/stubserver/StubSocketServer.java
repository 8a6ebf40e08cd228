// Stand-in for the app's WebSocket servers (quotes, session) on this machine's loopback, for tests and runs; StubServer starts it.
package stubserver;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.channels.ClosedSelectorException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Accepts sockets on any path, keeps what they send, and sends what the test gives: to all
 * sockets, to those on a path, or to each socket as it opens on a path (sendOnOpen, and for a
 * run the lines of answersDir/socket/NAME.txt for path /NAME).
 */
public class StubSocketServer extends WebSocketServer {

    /** A text one of the app's sockets sent, with the path it opened on. */
    public record Message(String path, String text) {
    }

    private record OnOpen(String path, String text) {
    }

    private final Path answersDir;
    private final List<Message> messages = new CopyOnWriteArrayList<>();
    private final List<OnOpen> onOpen = new CopyOnWriteArrayList<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception failure;

    StubSocketServer(InetSocketAddress address, Path answersDir) {
        super(address);
        this.answersDir = answersDir;
        setReuseAddr(true);
    }

    void startAndWait() throws IOException {
        start();
        try {
            if (!started.await(10, TimeUnit.SECONDS) || failure != null) {
                throw new IOException("stand-in socket server did not start", failure);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    void stopNow() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ClosedSelectorException e) {
            // The selector thread saw the stop first and shut the server down itself.
        }
    }

    void send(String path, String text) {
        for (WebSocket socket : getConnections()) {
            if (socket.isOpen() && (path == null || path.equals(path(socket)))) {
                socket.send(text);
            }
        }
    }

    void sendOnOpen(String path, String text) {
        onOpen.add(new OnOpen(path, text));
    }

    List<Message> messages() {
        return new ArrayList<>(messages);
    }

    int count(String path) {
        int count = 0;
        for (WebSocket socket : getConnections()) {
            if (socket.isOpen() && path.equals(path(socket))) {
                count++;
            }
        }
        return count;
    }

    private static String path(WebSocket socket) {
        String descriptor = socket.getResourceDescriptor();
        int query = descriptor.indexOf('?');
        return query < 0 ? descriptor : descriptor.substring(0, query);
    }

    @Override
    public void onOpen(WebSocket socket, ClientHandshake handshake) {
        String path = path(socket);
        for (OnOpen item : onOpen) {
            if (item.path().equals(path)) {
                socket.send(item.text());
            }
        }
        if (answersDir != null) {
            Path file = answersDir.resolve("socket").resolve(path.substring(path.lastIndexOf('/') + 1) + ".txt");
            if (Files.isRegularFile(file)) {
                try {
                    for (String line : Files.readAllLines(file)) {
                        if (!line.isEmpty()) {
                            socket.send(line);
                        }
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
    }

    @Override
    public void onMessage(WebSocket socket, String text) {
        messages.add(new Message(path(socket), text));
    }

    @Override
    public void onClose(WebSocket socket, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket socket, Exception e) {
        if (socket == null) {
            failure = e;
            started.countDown();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
