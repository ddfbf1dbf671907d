/*
 * Parses a JSON response into T with one shared Jackson mapper that ignores unknown properties.
 */
package com.fenvabex.network.callback;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * callback with the json response parsed into T, the type argument of the (anonymous) subclass.
 */
public abstract class BeanCallback<T> extends Callback<T> {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

    @Override
    public T convert(ResponseBody body) throws IOException {
        // T is read from the direct subclass's generic superclass, so it must be subclassed with a
        // concrete type, e.g. new BeanCallback<AdData>() {...}; a further subclass without type
        // arguments fails the ParameterizedType cast.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return MAPPER.readValue(body.string(), MAPPER.constructType(type));
    }
}
