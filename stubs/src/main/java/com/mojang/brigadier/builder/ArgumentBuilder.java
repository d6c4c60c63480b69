// Stand-in for brigadier's ArgumentBuilder: a command tree node with its requirement, children and action.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child);
        return self();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return self();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return self();
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    /** Takes the word when this node matches it, keeping an argument's value under its name. */
    abstract boolean accept(String word, Map<String, Object> arguments) throws CommandSyntaxException;

    /** Walks the typed words down the tree; a refused, unknown or incomplete command throws. */
    public static <S> int run(List<ArgumentBuilder<S, ?>> commands, String[] words, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> choices = commands;
        ArgumentBuilder<S, ?> current = null;
        for (String word : words) {
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException failure = null;
            // The first child that passes its requirement and takes the word wins, in registration
            // order, and the walk never goes back, whereas brigadier parses every fitting branch,
            // tries a matching literal ahead of arguments and keeps the best.
            for (ArgumentBuilder<S, ?> child : choices) {
                try {
                    if (child.requirement.test(source) && child.accept(word, arguments)) {
                        next = child;
                        break;
                    }
                } catch (CommandSyntaxException error) {
                    failure = error;
                }
            }
            if (next == null) {
                throw failure != null ? failure : new CommandSyntaxException("Unknown or incomplete command: " + word);
            }
            current = next;
            choices = next.children;
        }
        if (current == null || current.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command, see usage");
        }
        return current.command.run(new CommandContext<>(source, arguments));
    }
}
