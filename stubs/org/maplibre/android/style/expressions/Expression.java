// Stand-in for MapLibre's org.maplibre.android.style.expressions.Expression: a style expression
// kept as a small tree (operator + arguments) that prints as its JSON form and that the stand-in
// map evaluates against a feature and zoom. Only the members the app calls are here, plus
// evaluate() for the stand-in map's own use.
package org.maplibre.android.style.expressions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import org.maplibre.geojson.Feature;

public class Expression {
    private final String operator;
    private final Expression[] arguments;

    /** An expression [operator, arguments...], e.g. new Expression("==", get("leg"), literal(0)). */
    public Expression(String operator, Expression... arguments) {
        this.operator = operator;
        this.arguments = arguments == null ? new Expression[0] : arguments;
    }

    // ---- factories the app calls ----

    public static Expression literal(String string) {
        return new ExpressionLiteral(string);
    }

    /** The feature property [key]. */
    public static Expression get(String key) {
        return new Expression("get", literal(key));
    }

    /** The map's current zoom. */
    public static Expression zoom() {
        return new Expression("zoom");
    }

    /** [condition, output]... pairs followed by a fallback output: ["case", ...]. */
    public static Expression switchCase(Expression... input) {
        return new Expression("case", input);
    }

    public static Interpolator linear() {
        return new Interpolator("linear");
    }

    public static Stop stop(Object input, Object output) {
        return new Stop(input, output);
    }

    /** ["interpolate", interpolation, input, stop input, stop output, ...]. */
    public static Expression interpolate(Interpolator interpolation, Expression number, Stop... stops) {
        List<Expression> args = new ArrayList<>();
        args.add(interpolation);
        args.add(number);
        for (Stop s : stops) {
            args.add(toExpression(s.value));
            args.add(toExpression(s.output));
        }
        return new Expression("interpolate", args.toArray(new Expression[0]));
    }

    static Expression toExpression(Object o) {
        return o instanceof Expression ? (Expression) o : new ExpressionLiteral(o);
    }

    // ---- printing ----

    /** The JSON form, e.g. ["==", ["get", "leg"], 0]. */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("[\"").append(operator).append('"');
        for (Expression a : arguments) b.append(", ").append(a);
        return b.append(']').toString();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Expression)) return false;
        return toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    // ---- evaluation (stand-in only) ----

    /**
     * Evaluates the expression for [feature] (may be null) at [zoom]. Numbers come back as Double.
     * Supported: literal, get, has, zoom, ==, !=, <, <=, >, >=, !, all, any, case, coalesce and
     * interpolate (linear, between numbers). Anything else evaluates to null.
     */
    public Object evaluate(Feature feature, double zoom) {
        switch (operator) {
            case "get": {
                Object key = arg(0, feature, zoom);
                return key == null || feature == null ? null : fromJson(feature.getProperty(key.toString()));
            }
            case "has": {
                Object key = arg(0, feature, zoom);
                return key != null && feature != null && feature.hasProperty(key.toString());
            }
            case "zoom":
                return zoom;
            case "==":
                return same(arg(0, feature, zoom), arg(1, feature, zoom));
            case "!=":
                return !same(arg(0, feature, zoom), arg(1, feature, zoom));
            // Anything but two numbers makes every comparison false here, while the MapLibre style
            // spec also compares two strings lexicographically.
            case "<":
            case "<=":
            case ">":
            case ">=":
                return compare(operator, arg(0, feature, zoom), arg(1, feature, zoom));
            // Here any value other than true negates to true, whereas MapLibre expects a boolean
            // argument for "!".
            case "!":
                return !Boolean.TRUE.equals(arg(0, feature, zoom));
            case "all":
                for (int i = 0; i < arguments.length; i++) {
                    if (!Boolean.TRUE.equals(arg(i, feature, zoom))) return false;
                }
                return true;
            case "any":
                for (int i = 0; i < arguments.length; i++) {
                    if (Boolean.TRUE.equals(arg(i, feature, zoom))) return true;
                }
                return false;
            case "case":
                for (int i = 0; i + 1 < arguments.length; i += 2) {
                    if (Boolean.TRUE.equals(arg(i, feature, zoom))) return arg(i + 1, feature, zoom);
                }
                // A case with no fallback evaluates to null here, while the MapLibre style spec
                // requires a fallback and rejects the expression without one.
                return arguments.length % 2 == 1 ? arg(arguments.length - 1, feature, zoom) : null;
            case "coalesce":
                for (int i = 0; i < arguments.length; i++) {
                    Object v = arg(i, feature, zoom);
                    if (v != null) return v;
                }
                return null;
            case "interpolate":
                return interpolate(feature, zoom);
            default:
                return null;
        }
    }

    private Object arg(int i, Feature feature, double zoom) {
        return i < arguments.length ? arguments[i].evaluate(feature, zoom) : null;
    }

    private Object interpolate(Feature feature, double zoom) {
        if (arguments.length < 4) return null;
        // Argument 0, the interpolation type, is never read, so exponential or cubic-bezier stops
        // are blended linearly here, unlike MapLibre.
        Object in = arg(1, feature, zoom);
        if (!(in instanceof Number)) return null;
        double x = ((Number) in).doubleValue();
        // Stops start at argument 2, as input/output pairs in ascending input order.
        int first = 2;
        int last = arguments.length - 2;
        Object x0 = arg(first, feature, zoom);
        if (!(x0 instanceof Number) || x <= ((Number) x0).doubleValue()) return arg(first + 1, feature, zoom);
        for (int i = first; i + 2 <= last; i += 2) {
            double a = ((Number) arg(i, feature, zoom)).doubleValue();
            double b = ((Number) arg(i + 2, feature, zoom)).doubleValue();
            if (x <= b) {
                Object ya = arg(i + 1, feature, zoom);
                Object yb = arg(i + 3, feature, zoom);
                if (ya instanceof Number && yb instanceof Number && b > a) {
                    double t = (x - a) / (b - a);
                    double va = ((Number) ya).doubleValue();
                    return va + t * (((Number) yb).doubleValue() - va);
                }
                // When the two outputs are not both numbers (colours, for example), the output of
                // the nearer stop is taken, and a tie takes the upper one; MapLibre blends colours
                // and number arrays between stops instead.
                return x - a < b - x ? ya : yb;
            }
        }
        return arg(last + 1, feature, zoom);
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    private static boolean compare(String op, Object a, Object b) {
        if (!(a instanceof Number) || !(b instanceof Number)) return false;
        double x = ((Number) a).doubleValue();
        double y = ((Number) b).doubleValue();
        switch (op) {
            case "<": return x < y;
            case "<=": return x <= y;
            case ">": return x > y;
            default: return x >= y;
        }
    }

    private static Object fromJson(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean()) return p.getAsBoolean();
            if (p.isNumber()) return p.getAsDouble();
            return p.getAsString();
        }
        // Objects and arrays come back here as their JSON text, whereas MapLibre's get yields the
        // object or array value itself.
        return e.toString();
    }

    /** A constant: a number, string, boolean or array. */
    public static class ExpressionLiteral extends Expression {
        protected final Object literal;

        public ExpressionLiteral(Object object) {
            super("literal");
            this.literal = object;
        }

        @Override
        public Object evaluate(Feature feature, double zoom) {
            Object v = literal instanceof Expression ? ((Expression) literal).evaluate(feature, zoom) : literal;
            return v instanceof Number ? (Object) ((Number) v).doubleValue() : v;
        }

        @Override
        public String toString() {
            if (literal instanceof String) return "\"" + literal + "\"";
            if (literal instanceof Object[]) return "[\"literal\", " + Arrays.toString((Object[]) literal) + "]";
            return String.valueOf(literal);
        }
    }

    /** The interpolation type of an interpolate expression: ["linear"]. */
    public static class Interpolator extends Expression {
        public Interpolator(String operator, Expression... arguments) {
            super(operator, arguments);
        }
    }

    /** One input/output pair of an interpolate expression. */
    public static class Stop {
        public final Object value;
        public final Object output;

        public Stop(Object value, Object output) {
            this.value = value;
            this.output = output;
        }
    }
}
