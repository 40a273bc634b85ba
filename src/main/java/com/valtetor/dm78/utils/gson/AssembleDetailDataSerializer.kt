/*
 * Lets Gson read AssembleDetailDataBean JSON whose generic part is either TagsBean objects or
 * strings. It tries TagsBean first and falls back to String when that parse throws. Both
 * directions delegate to a fresh Gson and build no JSON by hand.
 */
package com.valtetor.dm78.utils.gson

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import com.valtetor.dm78.bean.AssembleDetailDataBean
import java.lang.reflect.Type

class AssembleDetailDataSerializer: JsonDeserializer<AssembleDetailDataBean<Any>>, JsonSerializer<AssembleDetailDataBean<Any>> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): AssembleDetailDataBean<Any> {
        val any: Any
        try {
            // Using new Gson rather than context keeps a registered adapter for this bean from
            // calling itself recursively.
            return Gson().fromJson<AssembleDetailDataBean<Any>>(
                json,
                object : TypeToken<AssembleDetailDataBean<AssembleDetailDataBean.TagsBean>>() {}.getType()
            )
        } catch (e: Throwable) {
            any = if (kotlin.Result.failure<Any>(e).exceptionOrNull() != null)
                Gson().fromJson<AssembleDetailDataBean<String>>(
                    json,
                    object : TypeToken<AssembleDetailDataBean<String>>() {}.getType()
                )
            else
                Gson().fromJson<AssembleDetailDataBean<AssembleDetailDataBean.TagsBean>>(
                    json,
                    object : TypeToken<AssembleDetailDataBean<AssembleDetailDataBean.TagsBean>>() {}.getType()
                )
            // Type arguments are erased at runtime, so this cast succeeds for the String variant
            // too.
            return any as AssembleDetailDataBean<Any>
        }
    }

    override fun serialize(
        src: AssembleDetailDataBean<Any>?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // Reflection on src's runtime class decides the output, so TagsBean or String contents are
        // written as stored.
        return Gson().toJsonTree(src)
    }

}
