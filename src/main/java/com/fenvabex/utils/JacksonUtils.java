package com.fenvabex.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * json utils class over jackson.
 */
public final class JacksonUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

    /**
     * bean to json string.
     *
     * @return json string, null if it failed.
     */
    public static String beanAsString(Object bean) {
        try {
            return MAPPER.writeValueAsString(bean);
        } catch (IOException e) {
            LogUtils.E("bean to json failed. " + e.getMessage());
            return null;
        }
    }

    /**
     * json string to bean.
     *
     * @return bean, null if it failed.
     */
    public static <T> T stringAsBean(String json, Class<T> clazz) {
        try {
            return MAPPER.readValue(json, clazz);
        } catch (IOException e) {
            LogUtils.E("json to bean failed. " + e.getMessage());
            return null;
        }
    }
}
