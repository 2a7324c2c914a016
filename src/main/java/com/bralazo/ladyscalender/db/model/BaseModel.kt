package com.bralazo.ladyscalender.db.model

import java.io.Serializable

/**
 * Base of every stored record. The id is the row id as text; null until the record is saved.
 */
abstract class BaseModel : Serializable {
    /**
     * Part of the Java-serialized form, so a deserialized record keeps its row id or its null.
     */
    var id: String? = null
}
