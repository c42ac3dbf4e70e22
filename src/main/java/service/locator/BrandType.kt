package service.locator

interface BrandType {
    fun dispose()
}
