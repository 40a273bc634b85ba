/*
 * Converts between JSON objects and RealNameKind for Gson. read accepts fields in any order,
 * coerces kind through readFlexibleInt, and turns absent or null values into 0 and an empty title;
 * write always emits kind as a number.
 */
package com.valtetor.dm78.bean

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 解析单条 `{ kind, title }`，kind 可为 JSON 字符串或数字。
 */
class RealNameKindTypeAdapter : TypeAdapter<UserRealNameConfig.RealNameKind>() {
  /**
   * Consumes exactly one value so the reader stays aligned, e.g. "12" gives 12, while "x" or true
   * gives 0.
   */
  private fun readFlexibleInt(reader: JsonReader): Int {
    return when (reader.peek()) {
      JsonToken.NUMBER -> reader.nextInt()
      JsonToken.STRING -> reader.nextString().toIntOrNull() ?: 0
      JsonToken.NULL -> {
        reader.nextNull()
        0
      }
      else -> {
        reader.skipValue()
        0
      }
    }
  }

  override fun read(reader: JsonReader): UserRealNameConfig.RealNameKind? {
    if (reader.peek() == JsonToken.NULL) {
      reader.nextNull()
      return null
    }
    reader.beginObject()
    var kind = 0
    var title = ""
    // Unknown keys are skipped, and a repeated key keeps its last value.
    while (reader.hasNext()) {
      when (reader.nextName()) {
        "kind" -> kind = readFlexibleInt(reader)
        "title" ->
          if (reader.peek() == JsonToken.NULL) {
            reader.skipValue()
            title = ""
          } else {
            title = reader.nextString()
          }
        else -> reader.skipValue()
      }
    }
    reader.endObject()
    return UserRealNameConfig.RealNameKind(kind = kind, title = title)
  }

  /**
   * A null value becomes JSON null, mirroring read.
   */
  override fun write(out: JsonWriter, value: UserRealNameConfig.RealNameKind?) {
    if (value == null) {
      out.nullValue()
      return
    }
    out.beginObject()
    out.name("kind").value(value.kind)
    out.name("title").value(value.title)
    out.endObject()
  }
}
