// Stand-in for the TypeBuilder library (ikidou.reflect), which no registry serves: builds a generic
// type such as List<Foo> at run time, for Gson.
package ikidou.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TypeBuilder {
    private final Class<?> raw;
    private final List<Type> args = new ArrayList<>();

    private TypeBuilder(Class<?> raw) {
        this.raw = raw;
    }

    public static TypeBuilder newInstance(Class<?> raw) {
        return new TypeBuilder(raw);
    }

    /**
     * Only plain classes can be added here; the library also nests generic arguments with
     * beginSubType and endSubType, which this stub lacks, so a type such as List<List<Foo>> cannot
     * be built with it.
     */
    public TypeBuilder addTypeParam(Class<?> type) {
        args.add(type);
        return this;
    }

    public Type build() {
        if (args.isEmpty()) {
            return raw;
        }
        if (args.size() != raw.getTypeParameters().length) {
            throw new IllegalStateException(raw.getName() + " takes " + raw.getTypeParameters().length
                    + " type parameters, got " + args.size());
        }
        return new ParameterizedTypeImpl(raw, args.toArray(new Type[0]));
    }

    private static final class ParameterizedTypeImpl implements ParameterizedType {
        private final Class<?> raw;
        private final Type[] args;

        ParameterizedTypeImpl(Class<?> raw, Type[] args) {
            this.raw = raw;
            this.args = args;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return args.clone();
        }

        @Override
        public Type getRawType() {
            return raw;
        }

        @Override
        public Type getOwnerType() {
            return raw.getEnclosingClass();
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ParameterizedType)) {
                return false;
            }
            ParameterizedType other = (ParameterizedType) o;
            return raw.equals(other.getRawType()) && Arrays.equals(args, other.getActualTypeArguments())
                    && (getOwnerType() == null ? other.getOwnerType() == null : getOwnerType().equals(other.getOwnerType()));
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(args) ^ raw.hashCode() ^ (getOwnerType() == null ? 0 : getOwnerType().hashCode());
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(raw.getName()).append('<');
            for (int i = 0; i < args.length; i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(args[i] instanceof Class ? ((Class<?>) args[i]).getName() : args[i].toString());
            }
            return sb.append('>').toString();
        }
    }
}
