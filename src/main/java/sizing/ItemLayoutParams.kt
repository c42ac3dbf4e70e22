package sizing

data class ItemLayoutParams(val spacing: Int, val width: Int, val height: Int)
