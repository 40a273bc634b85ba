/*
 * Lets Gson read AssembleDetailCtBean JSON whose generic part may be LCtglCsgsqyBean objects or
 * strings. It parses the object shape first and, if that throws, re-parses the same tree with a
 * String type argument. Writing goes through reflection on the runtime object.
 */
package com.valtetor.dm78.utils.gson

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import com.valtetor.dm78.bean.AssembleDetailCtBean
import java.lang.reflect.Type

class AssembleDetailCtSerializer: JsonDeserializer<AssembleDetailCtBean<Any>>, JsonSerializer<AssembleDetailCtBean<Any>> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): AssembleDetailCtBean<Any> {
        val any: Any
        try {
            // A plain new Gson has no custom adapters, so this parse does not re-enter this
            // deserializer.
            return Gson().fromJson<AssembleDetailCtBean<Any>>(
                json,
                object : TypeToken<AssembleDetailCtBean<AssembleDetailCtBean.LCtglCsgsqyBean>>() {}.getType()
            )
        } catch (e: Throwable) {
            // Reached only after the first parse threw, so the String parse runs here, and any
            // error from it propagates to the caller.
            any = if (kotlin.Result.failure<Any>(e).exceptionOrNull() != null)
                Gson().fromJson<AssembleDetailCtBean<String>>(
                    json,
                    object : TypeToken<AssembleDetailCtBean<String>>() {}.getType()
                )
            else
                Gson().fromJson<AssembleDetailCtBean<AssembleDetailCtBean.LCtglCsgsqyBean>>(
                    json,
                    object : TypeToken<AssembleDetailCtBean<AssembleDetailCtBean.LCtglCsgsqyBean>>() {}.getType()
                )
            return any as AssembleDetailCtBean<Any>
        }

    }

    override fun serialize(
        src: AssembleDetailCtBean<Any>?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // A null src gives JsonNull, and fields are written from src's runtime class.
        return Gson().toJsonTree(src)
    }


}
