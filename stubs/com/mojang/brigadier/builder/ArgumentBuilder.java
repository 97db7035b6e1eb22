// Stand-in for the host (Brigadier): plain replacement with only the members the mod and the example use.
package com.mojang.brigadier.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A node of the command tree; the builders serve as the nodes themselves. */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Command<S> command;

    protected abstract T getThis();

    public T then(ArgumentBuilder<S, ?> child) { children.add(child); return getThis(); }
    public T executes(Command<S> command) { this.command = command; return getThis(); }
    public Command<S> getCommand() { return command; }
    public List<ArgumentBuilder<S, ?>> getChildren() { return children; }

    /** Whether this node takes the word; an argument node puts its parsed value into args. */
    public abstract boolean accepts(String word, Map<String, Object> args) throws CommandSyntaxException;
}
