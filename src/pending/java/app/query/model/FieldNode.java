/*
 * Query field contract covering names, arguments, type, reading a value from a ResponseReader, and
 * building a mapper; EMPTY is one shared ClassesMapper.
 */
package app.query.model;

import a6.NameSpec;
import a6.ScalarSpec;
import fk.ClassesMapper;
import gt.MapperResult;
import ss.TypeSpec;

public interface FieldNode {
    public static final ClassesMapper EMPTY = new ClassesMapper();

    MapperResult createMapper(boolean first, boolean second, ResponseMapper responseMapper);

    ScalarSpec getArguments();

    String getFieldName();

    NameSpec name();

    String getResponseName();

    TypeSpec getType();

    Object readValue(ResponseReader responseReader);
}
