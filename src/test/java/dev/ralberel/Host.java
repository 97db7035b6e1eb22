package dev.ralberel;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import example.Game;

/** Starts the example host once per test JVM in a new game dir, and reads what the player is told. */
final class Host {
    static Game game;
    static Path dir;
    private static final ByteArrayOutputStream chat = new ByteArrayOutputStream();

    static Game start(String... extra) throws Exception {
        // Once a game exists, later calls return it and ignore their arguments.
        if (game != null) return game;
        dir = Files.createTempDirectory("ralberel");
        List<String> args = new ArrayList<>(List.of("--dir", dir.toString(), "--seed", "7"));
        args.addAll(List.of(extra));
        // Standard output becomes the chat buffer with autoflush, so said() sees a command's
        // output as soon as it returns.
        System.setOut(new PrintStream(chat, true));
        return game = new Game(args.toArray(String[]::new));
    }

    /** Runs a typed line and returns what it printed. */
    static String said(String line) throws Exception {
        // Cleared first so only this command's output is returned.
        chat.reset();
        game.command(line);
        return chat.toString().trim();
    }

    static Object field(Object owner, String name) throws ReflectiveOperationException {
        // Only fields declared directly on the class are found, not inherited ones.
        Field f = (owner instanceof Class<?> c ? c : owner.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        // A Class owner means a static field, read with a null receiver.
        return f.get(owner instanceof Class<?> ? null : owner);
    }
}
