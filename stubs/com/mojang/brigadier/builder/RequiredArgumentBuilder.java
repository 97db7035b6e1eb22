// Stand-in for the host (Brigadier): plain replacement with only the members the mod and the example use.
package com.mojang.brigadier.builder;

import java.util.Map;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;

    private RequiredArgumentBuilder(String name, ArgumentType<T> type) { this.name = name; this.type = type; }
    public static <S, T> RequiredArgumentBuilder<S, T> argument(String name, ArgumentType<T> type) { return new RequiredArgumentBuilder<>(name, type); }

    @Override protected RequiredArgumentBuilder<S, T> getThis() { return this; }
    @Override public boolean accepts(String word, Map<String, Object> args) throws CommandSyntaxException {
        args.put(name, type.parse(word));
        return true;
    }
}
