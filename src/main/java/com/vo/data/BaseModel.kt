package com.vo.data

/**
 * UI base model, correspond to RV each item
 */
sealed class BaseModel
