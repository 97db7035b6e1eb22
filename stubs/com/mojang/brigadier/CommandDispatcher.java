// Stand-in for the host (Brigadier): plain replacement with only the members the mod and the example use.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) { roots.add(command); }

    /** Walks the typed words down the tree, literals first, and runs the last node's command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        List<ArgumentBuilder<S, ?>> level = roots;
        ArgumentBuilder<S, ?> node = null;
        for (String word : input.trim().split("\\s+")) {
            ArgumentBuilder<S, ?> found = null;
            for (ArgumentBuilder<S, ?> c : level)
                if (c instanceof LiteralArgumentBuilder && c.accepts(word, args)) { found = c; break; }
            // An argument that fails to parse throws at once, where Brigadier would try the
            // remaining siblings.
            if (found == null)
                for (ArgumentBuilder<S, ?> c : level)
                    if (!(c instanceof LiteralArgumentBuilder) && c.accepts(word, args)) { found = c; break; }
            if (found == null) throw new CommandSyntaxException("Unknown or incomplete command");
            node = found;
            level = found.getChildren();
        }
        if (node == null || node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return node.getCommand().run(new CommandContext<>(source, args));
    }
}
