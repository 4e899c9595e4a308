/* Stand-in for the Mapbox Android SDK 5.x style Filter (not available here): a plain stand-in
 * (no renderer, no servers); builds filter statements as the style specification's arrays,
 * e.g. ["all", [">=", "point_count", 100], ["<", "point_count", 1000]]. */
package com.mapbox.mapboxsdk.style.layers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Filter {

    private Filter() {
    }

    public static class Statement {
        protected final String operator;

        Statement(String operator) {
            this.operator = operator;
        }

        /** The statement as a style-specification array. */
        public Object[] toArray() {
            return new Object[]{operator};
        }

        @Override
        public String toString() {
            return Arrays.deepToString(toArray());
        }
    }

    static class CompoundStatement extends Statement {
        private final Statement[] statements;

        CompoundStatement(String operator, Statement... statements) {
            super(operator);
            this.statements = statements;
        }

        @Override
        public Object[] toArray() {
            List<Object> array = new ArrayList<>();
            array.add(operator);
            for (Statement statement : statements) {
                array.add(statement.toArray());
            }
            return array.toArray();
        }
    }

    static class SimpleStatement extends Statement {
        private final String key;
        private final Object value;

        SimpleStatement(String operator, String key, Object value) {
            super(operator);
            this.key = key;
            this.value = value;
        }

        @Override
        public Object[] toArray() {
            return new Object[]{operator, key, value};
        }
    }

    /**
     * This stub builds only all, gte and lt statements; the SDK's Filter also offers others, such
     * as any, eq and has.
     */
    public static Statement all(Statement... statements) {
        return new CompoundStatement("all", statements);
    }

    public static Statement gte(String key, Object value) {
        return new SimpleStatement(">=", key, value);
    }

    public static Statement lt(String key, Object value) {
        return new SimpleStatement("<", key, value);
    }
}
