package app.sms.viewholder

/**
 * Enum representing different message item types in the SMS conversation view.
 */
enum class MessageItemType { TEXT_ITEM, IMAGES_ITEM, FILE_ITEM, RCC_ITEM }
