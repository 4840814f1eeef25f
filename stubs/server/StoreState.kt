package stubs.server

// Stands in for the store's backend server: its data (stubs/server/seed.json), state (sessions, carts, orders) and
// rules. StandInStoreServer serves it over HTTP; its catalogue of endpoints and actions is at the top of that file.

import com.google.gson.*
import java.io.File
import java.text.SimpleDateFormat
import java.util.*
import kotlin.math.*

/** An answer with result 0: the code goes to both `error` and `errors`. */
class ApiError(val code: String) : Exception(code)

internal fun fail(code: String): Nothing = throw ApiError(code)

internal fun JsonObject.s(k: String): String? =
    get(k)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
internal fun JsonObject.d(k: String): Double? = s(k)?.toDoubleOrNull()
internal fun JsonObject.o(k: String): JsonObject? = get(k)?.takeIf { it.isJsonObject }?.asJsonObject
internal fun JsonObject.objs(k: String): List<JsonObject> =
    get(k)?.takeIf { it.isJsonArray }?.asJsonArray?.filter { it.isJsonObject }?.map { it.asJsonObject } ?: emptyList()
internal fun JsonObject.strs(k: String): List<String> =
    get(k)?.takeIf { it.isJsonArray }?.asJsonArray?.filter { it.isJsonPrimitive }?.map { it.asString } ?: emptyList()
internal fun JsonObject.flag(k: String) = get(k)?.takeIf { it.isJsonPrimitive }?.asString in setOf("true", "1")

private val gson = Gson()

/** Kotlin values (maps, lists, numbers, strings, JSON trees) to a JSON tree. */
internal fun json(v: Any?): JsonElement = when (v) {
    null -> JsonNull.INSTANCE
    is JsonElement -> v
    is Map<*, *> -> JsonObject().apply { v.forEach { (k, x) -> add(k.toString(), json(x)) } }
    is Iterable<*> -> JsonArray().apply { v.forEach { add(json(it)) } }
    else -> gson.toJsonTree(v)
}
internal fun obj(vararg p: Pair<String, Any?>) = json(mapOf(*p)) as JsonObject
internal fun money(x: Double) = String.format(Locale.US, "%.2f", x)

/** One store's product: wire id = store id + catalogue number in 3 digits (store 1, product 5 -> "1005"). */
class Product(val id: String, val store: JsonObject, val c: JsonObject) {
    val n get() = c.s("n")!!
    val lb get() = c.s("priceUnits") == "lb"
    val price get() = c.d("price") ?: 0.0
    val discount get() = c.o("discount")
    val tags get() = c.strs("tags")
    val controlled get() = c.flag("controlled")
}

class Line(val p: Product, var qty: Double, var each: Boolean, val mods: List<JsonObject>, val modId: String?, var status: String = "new")

class Cart(val id: Long) {
    var storeId: String? = null
    var mode: String? = null
    val lines = LinkedHashMap<String, Line>()
    val info = JsonObject()
    var related: Order? = null
}

class Order(
    val id: Long, val customerId: String?, val token: String?, val store: JsonObject, val mode: String, var status: String,
    val createdAt: String, val lines: MutableList<Line>, val info: JsonObject, val kioskType: String?, val packs: List<JsonObject>
) {
    var polls = 0
}

class StoreState(seedPath: String) {
    private val seed = File(seedPath).reader().use { JsonParser.parseReader(it).asJsonObject }
    private val stores = seed.objs("stores")
    private val departments = seed.objs("departments")
    private val catalogue = seed.objs("products").associateBy { it.s("n")!! }
    private val deptOfCat = departments.flatMap { d -> d.objs("categories").map { it.s("id") to d } }.toMap()
    private val catById = departments.flatMap { it.objs("categories") }.associateBy { it.s("id") }
    private val tagById = seed.objs("tags").associateBy { it.s("id") }
    private val customers = seed.objs("customers")
    private val sessions = HashMap<String, JsonObject>()
    private val carts = HashMap<String, Cart>()
    private val orders = ArrayList<Order>()
    private var nextCartId = 1L
    private var nextOrderId = 0L
    private val currency = seed.s("currency")
    private val symbol = seed.s("currencySymbol")
    private val stamp get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())

    init {
        customers.forEach { c -> c.strs("tokens").forEach { sessions[it] = c } }
        departments.forEach { d -> d.addProperty("image", "images/d${d.s("id")}.png"); d.objs("categories").forEach { it.addProperty("image", "images/c${it.s("id")}.png") } }
        tagById.values.forEach { it.addProperty("icon", "images/tag${it.s("id")}.svg") }
        nextOrderId = (seed.objs("orders").mapNotNull { it.s("id")?.toLongOrNull() }.maxOrNull() ?: 1000L) + 1
        seed.objs("orders").forEach { o ->
            val store = store(o.s("storeId"))
            val final = o.s("status") in setOf("delivered", "picked_up", "canceled")
            val lines = o.objs("lines").mapNotNull { l ->
                val p = product(store.s("id") + l.s("n")!!.padStart(3, '0')) ?: return@mapNotNull null
                val mods = modsOf(p, l.strs("modifications"))
                Line(p, l.d("quantity") ?: 1.0, false, mods, modIdOf(p, mods), l.s("status") ?: if (final) "collected" else "new")
            }.toMutableList()
            val customer = customers.firstOrNull { it.s("id") == o.s("customerId") }
            val info = customerInfo(customer)
            customer?.objs("addresses")?.firstOrNull { it.s("id") == o.s("address") }?.let { info += addressInfo(it) }
            listOf("deliveryDate", "deliveryTimePeriod", "tips").forEach { k -> o.s(k)?.let { info.addProperty(k, it) } }
            orders += Order(o.s("id")!!.toLong(), customer?.s("id"), null, store, o.s("mode")!!, o.s("status")!!, o.s("createdAt")!!,
                lines, info, null, o.objs("packs"))
        }
    }

    private operator fun JsonObject.plusAssign(other: JsonObject) = other.entrySet().forEach { (k, v) -> add(k, v) }

    // ---------------------------------------------------------------- stores, products, filters

    fun store(id: String?): JsonObject = stores.firstOrNull { it.s("id") == id } ?: fail("store-not-found")

    fun products(store: JsonObject): List<Product> =
        (store.strs("products").takeIf { it.isNotEmpty() } ?: catalogue.keys).mapNotNull { n ->
            catalogue[n]?.let { Product(store.s("id") + n.padStart(3, '0'), store, it) }
        }

    fun product(id: String?): Product? {
        if (id == null || id.length < 4) return null
        val store = stores.firstOrNull { it.s("id") == id.dropLast(3) } ?: return null
        return products(store).firstOrNull { it.id == id }
    }

    private fun available(p: Product, mode: String?) = mode.isNullOrEmpty() || p.c.strs("modes").let { it.isEmpty() || mode in it }
    private fun deptId(p: Product) = deptOfCat[p.c.s("categoryId")]?.s("id")

    /** A store's products for a mode and a FilterModel. */
    fun query(store: JsonObject, mode: String?, f: JsonObject?, cart: Cart?, customer: JsonObject?): List<Product> {
        var ps = products(store).filter { available(it, mode) }
        if (f == null) return ps
        fun has(k: String) = f.s(k)?.takeIf { it.isNotEmpty() && it != "0" }
        // The virtual department "todayDealsId" holds the products on sale.
        has("departmentId")?.let { d -> ps = ps.filter { if (d == "todayDealsId") it.discount != null else deptId(it) == d } }
        has("categoryId")?.let { c -> ps = ps.filter { it.c.s("categoryId") == c } }
        val tags = f.strs("tagIds") + f.strs("entityId") + listOfNotNull(has("tagId"))
        if (tags.isNotEmpty()) ps = ps.filter { p -> p.tags.any { it in tags } }
        (has("userSearch") ?: has("search"))?.lowercase()?.split(" ")?.filter { it.isNotBlank() }?.let { words ->
            ps = ps.filter { p ->
                val text = (listOf("title", "brand", "description").map { p.c.s(it) } + p.tags.map { tagById[it]?.s("title") } +
                    catById[p.c.s("categoryId")]?.s("title")).joinToString(" ").lowercase()
                words.all { it in text }
            }
        }
        has("upcSearch")?.let { u -> ps = ps.filter { it.c.s("upc") == u } }
        return when (f.s("projectBy")) {
            "sale" -> ps.filter { it.discount != null }
            "similar" -> product(f.s("xtdApiKey")).let { base -> ps.filter { it.c.s("categoryId") == base?.c?.s("categoryId") && it.id != base?.id } }
            "suggested" -> {
                val inCart = cart?.lines?.values?.map { it.p.id }.orEmpty()
                val cats = cart?.lines?.values?.map { it.p.c.s("categoryId") }.orEmpty()
                ps.filter { it.id !in inCart }.sortedByDescending { (if (it.c.s("categoryId") in cats) 2 else 0) + (if (it.discount != null) 1 else 0) }
            }
            "buy_it_again" -> {
                val times = orders.filter { it.customerId != null && it.customerId == customer?.s("id") && it.store === store }
                    .flatMap { o -> o.lines.map { it.p.n } }.groupingBy { it }.eachCount()
                ps.filter { it.n in times }.sortedByDescending { times[it.n] }
            }
            else -> ps
        }
    }

    private fun settings(p: Product): Pair<Map<String, String>, Map<String, String>?> {
        val max = p.c.s("maxQuantity")
        return mapOf("initial" to "1", "max" to (max ?: "50"), "min" to "1", "step" to "1") to
            (if (p.lb) mapOf("initial" to "1", "max" to (max ?: "20"), "min" to "0.5", "step" to "0.5") else null)
    }

    private fun salePrice(p: Product): Double {
        val d = p.discount ?: return 0.0
        val v = d.d("value") ?: 0.0
        return when (d.s("type")) { "percent" -> p.price * (1 - v / 100); "fixed_discount" -> p.price - v; else -> 0.0 }
    }

    private fun discountJson(p: Product, exist: Any): JsonObject? {
        val d = p.discount ?: return null
        val free = d.s("freeProduct")?.let { product(p.store.s("id") + it.padStart(3, '0')) } ?: p
        // A one_free of the product itself carries its n (buy n, get one free) as the value, as the app's carts count free units.
        return obj("exist" to exist, "title" to d.s("title"), "type" to d.s("type"), "value" to (d.s("value") ?: d.s("min").takeIf { d.s("freeProduct") == null }), "start" to d.s("start"),
            "finish" to d.s("finish"), "storeId" to p.store.s("id"),
            "settings" to obj("amount" to obj("min" to d.s("min"), "product" to d.s("product")),
                "storeProducts" to if (exist == 1) listOf(productJson(free, null, false)) else null))
    }

    /** ProductModel on the wire; `cart` carries this token's quantities. */
    fun productJson(p: Product, cart: Cart?, deep: Boolean = true): JsonObject {
        val c = p.c
        val (qty, weight) = settings(p)
        val inCart = cart?.lines?.values?.filter { it.p.id == p.id }.orEmpty()
        val cat = catById[c.s("categoryId")]
        val mods = c.objs("modifications")
        return obj("id" to p.id, "title" to c.s("title"), "description" to c.s("description"), "image" to "images/p${p.n}.png", "upc" to c.s("upc"),
            "price" to money(p.price), "salePrice" to money(salePrice(p)), "priceUnits" to c.s("priceUnits"), "priceUnitsLocalize" to c.s("priceUnits"),
            "volume" to c.s("volume"), "volumeUnits" to c.s("volumeUnits"), "volumeUnitsLocalize" to c.s("volumeUnits"),
            "qtyInPack" to (c.s("qtyInPack") ?: "1"), "ingredients" to c.s("ingredients"),
            "tags" to p.tags.mapNotNull { tagById[it] }, "logos" to obj("nutrition" to "images/p${p.n}-nutrition.png", "additional" to emptyList<String>()),
            "discountType" to when (p.discount?.s("type")) { null -> "none"; "one_free", "mixed_one_free" -> "gift"; else -> "sale" },
            "discount" to ((if (deep) discountJson(p, 1) else null) ?: obj("exist" to 0)),
            "settings" to obj("approxWeight" to c.s("approxWeight"), "qty" to qty, "weight" to weight),
            "modifications" to mods, "hasModifications" to mods.isNotEmpty(), "showModification" to mods.isNotEmpty(), "modificationIcon" to c.s("modificationIcon"),
            "category" to obj("id" to cat?.s("id"), "title" to cat?.s("title"), "image" to cat?.s("image"), "entity" to "category", "entityId" to cat?.s("id")),
            "departmentId" to deptId(p), "brand" to obj("id" to c.s("brand"), "title" to c.s("brand")),
            "cart" to obj("quantity" to inCart.sumOf { it.qty }.toString(), "quantityFull" to inCart.sumOf { full(it) }.toString()))
    }

    // ---------------------------------------------------------------- prices of cart and order lines

    private fun unit(l: Line) = l.p.price + l.mods.sumOf { it.d("price") ?: 0.0 }
    /** quantityFullInCart: pounds for a product priced by lb (pieces x approxWeight when bought by each), else pieces. */
    private fun full(l: Line) = if (l.p.lb && l.each) Math.round(l.qty * (l.p.c.d("approxWeight") ?: 1.0) * 1000) / 1000.0 else l.qty
    private fun before(l: Line) = if (l.status == "skipped") 0.0 else unit(l) * full(l)

    /** Line total after its own discount and after gifts that other lines' one_free discounts give it. */
    private fun after(l: Line, all: Collection<Line>): Double {
        if (l.status == "skipped") return 0.0
        val u = unit(l)
        var off = 0.0
        l.p.discount?.let { d ->
            val v = d.d("value") ?: 0.0
            val min = d.d("min") ?: 1.0
            val free = d.d("product") ?: 1.0
            off += when (d.s("type")) {
                "percent" -> u * full(l) * v / 100
                "fixed_discount" -> min(v, u) * full(l)
                "one_free" -> if (d.s("freeProduct") == null) floor(l.qty / (min + free)) * free * u else 0.0
                else -> 0.0
            }
        }
        all.filter { o -> o.p.discount?.let { it.s("type") == "one_free" && it.s("freeProduct") == l.p.n } == true && o.p.store === l.p.store }
            .forEach { o -> val d = o.p.discount!!; off += min(l.qty, floor(o.qty / (d.d("min") ?: 1.0)) * (d.d("product") ?: 1.0)) * u }
        return maxOf(0.0, before(l) - off)
    }

    /** RecognizeProductModel on the wire (cart and receipt rows). */
    private fun lineJson(l: Line, all: Collection<Line>): JsonObject {
        val c = l.p.c
        val (qty, weight) = settings(l.p)
        val cat = catById[c.s("categoryId")]
        return obj("id" to l.p.id, "title" to c.s("title"), "image" to "images/p${l.p.n}.png", "price" to money(unit(l)),
            "priceUnits" to c.s("priceUnits"), "selectedPriceUnits" to if (l.each) "each" else c.s("priceUnits"),
            "volume" to c.s("volume"), "volumeUnits" to c.s("volumeUnits"), "generatedIngredients" to c.s("ingredients"),
            "hasModifications" to c.objs("modifications").isNotEmpty(), "showModificationIcon" to c.objs("modifications").isNotEmpty(),
            "modificationIcon" to c.s("modificationIcon"), "quantityInPack" to (c.d("qtyInPack") ?: 1.0).toInt(),
            "quantityInCart" to l.qty, "quantityFullInCart" to full(l), "requestedItemsQuantity" to l.qty,
            "category" to obj("id" to cat?.s("id"), "title" to cat?.s("title")), "brandTitle" to c.s("brand"),
            "discount" to discountJson(l.p, true), "discountModel" to l.p.discount?.let { obj("type" to it.s("type"), "title" to it.s("title")) },
            "settings" to obj("approxWeight" to c.s("approxWeight"), "quantityInitial" to qty["initial"], "quantityMax" to qty["max"],
                "quantityMin" to qty["min"], "quantityStep" to qty["step"], "weightInitial" to weight?.get("initial"), "weightMax" to weight?.get("max"),
                "weightMin" to weight?.get("min"), "weightStep" to weight?.get("step")),
            "modification" to l.modId?.let { obj("id" to it, "items" to l.mods) },
            "currency" to currency, "currencySymbol" to symbol, "totalPrice" to money(before(l)), "totalWithDiscount" to money(after(l, all)),
            "status" to l.status)
    }

    // ---------------------------------------------------------------- sessions and carts

    fun customer(token: String?): JsonObject? = token?.let { sessions[it] }
    private fun signedIn(token: String?) = customer(token) ?: fail("unauthorized")

    private fun customerInfo(c: JsonObject?) = obj("customerFirstName" to c?.s("firstName"), "customerLastName" to c?.s("lastName"),
        "customerPhoneNumber" to c?.s("phone"), "customerEmail" to c?.s("email"), "customerDateOfBirth" to c?.s("dateOfBirth"),
        "customerMembershipId" to c?.s("membershipId"))
    private fun addressInfo(a: JsonObject) = obj("deliveryAddressFirstLine" to a.s("firstLine"), "deliveryAddressSecondLine" to a.s("secondLine"),
        "deliveryAddressLatitude" to a.s("latitude"), "deliveryAddressLongitude" to a.s("longitude"))

    fun signIn(email: String?, password: String?): JsonObject {
        val c = customers.firstOrNull { it.s("email").equals(email, true) && it.s("password") == password } ?: fail("invalid-credentials")
        val token = UUID.randomUUID().toString()
        sessions[token] = c
        return obj("token" to token, "accessToken" to token, "userId" to c.s("id"), "firstName" to c.s("firstName"),
            "lastName" to c.s("lastName"), "email" to c.s("email"), "phone" to c.s("phone"))
    }

    /** A signed-in customer's cart follows the customer across tokens; any other token (guest, kiosk) has its own cart. */
    fun cart(token: String?): Cart {
        if (token.isNullOrEmpty()) fail("token-required")
        val c = customer(token)
        return carts.getOrPut(c?.s("id") ?: token) { Cart(nextCartId++).also { it.info += customerInfo(c) } }
    }

    fun existingCart(token: String?) = token?.let { carts[customer(it)?.s("id") ?: it] }

    fun productDetails(storeId: String, id: String, token: String?) =
        product(id)?.takeIf { it.store.s("id") == storeId }?.let { productJson(it, existingCart(token)) } ?: fail("product-not-found")

    fun cartJson(cart: Cart): JsonObject {
        val store = cart.storeId?.let { id -> stores.firstOrNull { it.s("id") == id } }
        val lines = cart.lines.values
        val modes = store?.strs("modes").orEmpty()
        val controlled = lines.any { it.p.controlled }
        val restricted = controlled && store?.flag("restrictControlledDelivery") == true
        val minimum = store?.o("minimum")
        val subtotal = lines.sumOf { after(it, lines) }
        // The totals an order placed now records (as orderJson): tax and tips in, and the delivery fee but for pickup.
        val taxAndTips = subtotal * (store?.d("taxRate") ?: 0.0) + (cart.info.d("tips") ?: 0.0)
        fun min(mode: String) = (minimum?.d(mode) ?: store?.d("minimumOrderTotalPrice"))?.let { money(it) }
        return cart.info.deepCopy().apply {
            this += obj("id" to cart.id, "uniqId" to "cart-${cart.id}", "storeId" to cart.storeId, "mode" to cart.mode, "status" to "active",
                "totalPrice" to money(subtotal + taxAndTips + (store?.d("deliveryFee") ?: 0.0)), "pickupTotalPrice" to money(subtotal + taxAndTips), "subtotal" to money(subtotal), "totalCount" to lines.size,
                "temporaryProducts" to lines.map { lineJson(it, lines) }, "couponDeduction" to 0.0,
                "currency" to currency, "currentCurrency" to currency, "currencySymbol" to symbol,
                "storeCountryId" to seed.o("country")?.d("id")?.toInt(), "storeCountryCode" to seed.o("country")?.s("code"), "storeCountryName" to seed.o("country")?.s("name"),
                "storeTitle" to store?.s("title"), "storeName" to store?.s("title"), "storeAddress" to store?.s("address"),
                "minimumOrderTotalPrice" to store?.s("minimumOrderTotalPrice"), "pickupMinimumOrderTotalPrice" to min("pickup"),
                "deliveryMinimumOrderTotalPrice" to min("delivery"), "shippingMinimumOrderTotalPrice" to min("shipping"),
                "isPickupAvailable" to if ("pickup" in modes) 1 else 0, "isShippingAvailable" to if ("shipping" in modes) 1 else 0,
                "isDeliveryAvailable" to if ("delivery" in modes && !restricted) 1 else 0, "isDeliveryRestricted" to if (restricted) 1 else 0,
                "hasControlledContent" to if (controlled) 1 else 0, "isCurbsidePickupAvailable" to 0, "isStoreActive" to (store?.s("status")?.let { it == "active" }),
                "relatedOrder" to cart.related?.let { obj("id" to it.id, "status" to it.status, "shippingMethod" to it.mode) })
        }
    }

    private fun modsOf(p: Product, ids: List<String>): List<JsonObject> {
        val items = p.c.objs("modifications").flatMap { it.objs("items") }.associateBy { it.s("id") }
        return ids.map { items[it] ?: fail("modification-not-found") }
    }
    private fun modIdOf(p: Product, mods: List<JsonObject>) = if (mods.isEmpty()) null else "mod-${p.id}-" + mods.mapNotNull { it.s("id") }.sorted().joinToString("-")

    /** Every group that is shown (a group with relationships shows when any ("or") / all of its items are chosen) needs choice.min items. */
    private fun checkRequired(p: Product, chosen: List<String>) = p.c.objs("modifications").forEach { g ->
        val rel = g.o("relationships")?.strs("items").orEmpty()
        val shown = rel.isEmpty() || if (g.o("relationships")?.s("op") == "or") rel.any { it in chosen } else chosen.containsAll(rel)
        val picked = g.objs("items").count { it.s("id") in chosen }
        if (shown && picked < (g.o("choice")?.d("min") ?: 0.0)) fail("modifications-required")
    }

    fun setProduct(token: String?, id: String?, quantity: String?, unitMode: String?, force: Boolean, modIds: List<String>, modificationId: String?, mode: String?): JsonObject {
        val cart = cart(token)
        val p = product(id) ?: fail("product-not-found")
        if (p.store.s("status") != "active") fail("store-not-active")
        val qty = quantity?.toDoubleOrNull() ?: fail("invalid-quantity")
        val each = !p.lb || unitMode == "each"
        if (p.lb && each && p.c.d("approxWeight") == null) fail("unit-not-available")
        if (!mode.isNullOrEmpty()) cart.mode = mode
        if (!available(p, cart.mode)) fail("product-not-available-in-mode")
        val mods = modsOf(p, modIds)
        val modId = if (modIds.isEmpty() && !modificationId.isNullOrEmpty()) modificationId else modIdOf(p, mods)
        val key = "${p.id}|${modId.orEmpty()}"
        if (qty > 0 && modIds.isNotEmpty()) checkRequired(p, modIds)
        if (qty > 0 && modId == null) checkRequired(p, emptyList())
        if (qty > 0 && modIds.isEmpty() && modId != null && key !in cart.lines) fail("product-not-in-cart")
        if (cart.lines.isNotEmpty() && cart.storeId != p.store.s("id")) if (force) cart.lines.clear() else fail("product-from-another-store")
        val (qs, ws) = settings(p)
        if (qty > ((if (each) qs else ws)!!["max"]!!.toDouble())) fail("max-quantity-exceeded")
        if (qty <= 0) cart.lines.remove(key)
        else cart.lines[key]?.also { it.qty = qty; it.each = each } ?: cart.lines.put(key, Line(p, qty, each, mods, modId))
        cart.storeId = p.store.s("id")
        return obj("cart" to cartJson(cart))
    }

    fun removeProduct(token: String?, id: String?, modificationId: String?): JsonObject {
        val cart = cart(token)
        if (!cart.lines.values.removeIf { it.p.id == id && (modificationId.isNullOrEmpty() || it.modId == modificationId) }) fail("product-not-in-cart")
        return obj("cart" to cartJson(cart))
    }

    /** canSwitch 1.0 when the store offers the mode, every cart product is sold in it and (delivery) the location is in a delivery region. */
    fun canSwitch(token: String?, storeId: String?, mode: String?, lat: Double?, lng: Double?): JsonObject {
        val cart = cart(token)
        val store = store(storeId)
        val lines = if (cart.storeId == store.s("id")) cart.lines.values else emptyList()
        val restricted = mode == "delivery" && store.flag("restrictControlledDelivery")
        val unsupported = lines.filter { !available(it.p, mode) || (restricted && it.p.controlled) }
        val inZone = mode != "delivery" || lat == null || lng == null || inRegions(store, lat, lng)
        val ok = (mode in store.strs("modes") || mode == "kiosk") && inZone && unsupported.isEmpty()
        if (ok) cart.mode = mode
        return obj("canSwitch" to if (ok) 1.0 else 0.0, "unsupportedProducts" to unsupported.map { lineJson(it, lines) })
    }

    private val cartFields = listOf("customerFirstName", "customerLastName", "customerPhoneNumber", "customerEmail", "customerDateOfBirth",
        "deliveryAddressFirstLine", "deliveryAddressSecondLine", "deliveryAddressLatitude", "deliveryAddressLongitude", "deliveryInstructions",
        "deliveryDate", "deliveryTimePeriod", "delivery_tariff_id", "note", "tips")

    /** Checkout form fields onto the cart (params named as CartInfo's fields); a delivery address must lie in a delivery region. */
    fun setCartInfo(token: String?, values: (String) -> String?, mode: String?, notifications: JsonObject? = null): JsonObject {
        val cart = cart(token)
        if (!mode.isNullOrEmpty()) cart.mode = mode
        cartFields.forEach { f -> values(f)?.let { cart.info.addProperty(f, it) } }
        notifications?.let { cart.info.add("checkoutNotificationMethods", it) }
        val lat = cart.info.d("deliveryAddressLatitude")
        val lng = cart.info.d("deliveryAddressLongitude")
        val store = cart.storeId?.let { store(it) }
        if (cart.mode == "delivery" && store != null && lat != null && lng != null && !inRegions(store, lat, lng)) fail("address-out-of-delivery-zone")
        return cartJson(cart)
    }

    fun setRelatedOrder(token: String?, orderId: String?): JsonObject {
        val cart = cart(token)
        val o = order(token, orderId)
        if (o.status !in setOf("new", "pending")) fail("order-not-editable")
        if (cart.storeId != o.store.s("id")) cart.lines.clear()
        cart.storeId = o.store.s("id"); cart.mode = o.mode; cart.related = o
        return cartJson(cart)
    }

    fun removeRelatedOrder(token: String?): JsonObject = cart(token).let { it.related = null; cartJson(it) }

    // ---------------------------------------------------------------- addresses

    fun addresses(token: String?): List<JsonObject> = signedIn(token).objs("addresses")

    fun removeAddress(token: String?, userId: String?, firstLine: String?): JsonObject {
        val c = signedIn(token)
        if (!userId.isNullOrEmpty() && userId != c.s("id")) fail("unauthorized")
        val list = c.getAsJsonArray("addresses")
        if (!list.removeAll { it.asJsonObject.s("firstLine") == firstLine }) fail("address-not-found")
        return obj("removed" to 1, "firstLine" to firstLine)
    }

    /** With the id of one of the customer's addresses, that one takes the fields; without, a new one (next id) is added. */
    fun saveAddress(token: String?, id: String?, p: (String) -> String?): JsonObject {
        val list = signedIn(token).getAsJsonArray("addresses")
        val a = if (id != null) list.map { it.asJsonObject }.firstOrNull { it.s("id") == id } ?: fail("address-not-found")
            else obj("id" to ((list.mapNotNull { it.asJsonObject.s("id")?.toIntOrNull() }.maxOrNull() ?: 0) + 1).toString()).also { list.add(it) }
        listOf("alias", "firstLine", "secondLine", "email", "phone").forEach { a.addProperty(it, p(it)) }
        listOf("latitude", "longitude").forEach { k -> a.addProperty(k, p(k)?.toDoubleOrNull()) }
        return a
    }

    // ---------------------------------------------------------------- orders

    fun order(token: String?, id: String?): Order {
        val c = customer(token)
        return orders.firstOrNull { it.id.toString() == id && ((c != null && it.customerId == c.s("id")) || (token != null && it.token == token)) }
            ?: fail("order-not-found")
    }

    private fun paid(o: Order) = o.kioskType == null || o.status == "new" || (o.kioskType !in setOf("qr", "pay_engine"))

    fun orderJson(o: Order): JsonObject {
        val lines = o.lines
        val subtotal = lines.sumOf { after(it, lines) }
        val tax = subtotal * (o.store.d("taxRate") ?: 0.0)
        val fee = if (o.mode in setOf("delivery", "shipping")) o.store.d("deliveryFee") ?: 0.0 else 0.0
        val bags = o.packs.sumOf { (it.d("qty") ?: 0.0) * (it.d("price") ?: 0.0) }
        val tips = o.info.d("tips") ?: 0.0
        val total = subtotal + tax + fee + bags + tips
        val canceled = o.status in setOf("canceled", "cancel")
        val refund = if (canceled) listOf(obj("id" to "r${o.id}", "type" to "refund", "status" to "approved", "amount" to money(total))) else emptyList()
        val payment = if (paid(o)) listOf(obj("id" to "t${o.id}", "type" to "payment", "status" to "approved", "amount" to money(total),
            "createdAt" to o.createdAt, "relatedTransactions" to refund)) else emptyList()
        return o.info.deepCopy().apply {
            this += obj("id" to o.id.toString(), "storeId" to o.store.s("id"), "storeTitle" to o.store.s("title"), "storeAddress" to o.store.s("address"),
                "storeLat" to o.store.s("latitude"), "storeLon" to o.store.s("longitude"), "status" to o.status, "shippingMethod" to o.mode,
                "kioskCheckoutType" to o.kioskType, "createdAt" to o.createdAt, "currency" to currency, "currencySymbol" to symbol,
                "customerPhone" to o.info.s("customerPhoneNumber"), "deliveryFee" to if (fee > 0) money(fee) else "free",
                "deliveryTariffTitle" to if (fee > 0) "Standard" else null, "subtotal" to money(subtotal), "collectingFees" to emptyList<Any>(),
                "appliedTaxes" to listOf(obj("title" to "Sales tax", "amount" to money(tax))), "tips" to money(tips), "couponDeduction" to "0.00",
                "bagPrice" to money(bags), "total" to money(total),
                "wrapping" to obj("packs" to o.packs.map { obj("title" to it.s("title"), "qty" to it.d("qty"), "price" to it.d("price"),
                    "total" to (it.d("qty") ?: 0.0) * (it.d("price") ?: 0.0)) }),
                "transactions" to payment,
                "products" to lines.mapIndexed { i, l ->
                    obj("orderProductId" to "${o.id}-${i + 1}", "storeProductId" to l.p.id, "categoryId" to l.p.c.s("categoryId"), "title" to l.p.c.s("title"),
                        "volume" to "${l.p.c.s("volume")} ${l.p.c.s("volumeUnits")}", "price" to money(unit(l)), "priceUnit" to l.p.c.s("priceUnits"),
                        "quantity" to full(l).toString(), "image" to "images/p${l.p.n}.png", "status" to l.status, "itemType" to "product",
                        "price_total_before_discount" to money(before(l)), "price_total_after_discount" to money(after(l, lines)),
                        "discount" to (discountJson(l.p, true) ?: obj("exist" to false)), "modifications" to l.mods.map { it.s("title") })
                })
        }
    }

    fun history(token: String?, column: String?, direction: String?, page: Int, perPage: Int): List<JsonObject> {
        val c = signedIn(token)
        val mine = orders.filter { it.customerId == c.s("id") }.map { orderJson(it) }
        val key: (JsonObject) -> Comparable<*>? = when (column) { "createdAt" -> { o -> o.s("createdAt") }; "total" -> { o -> o.d("total") }; else -> { o -> o.s("id")!!.toLong() } }
        val sorted = mine.sortedWith(compareBy(key)).let { if (direction.equals("asc", true)) it else it.reversed() }
        return sorted.drop((page - 1).coerceAtLeast(0) * perPage).take(perPage)
    }

    /** The status as it stands, then one step on. */
    fun pollStatus(token: String?, id: String?): JsonObject {
        val o = order(token, id)
        val now = obj("orderId" to o.id.toString(), "status" to o.status, "kioskCheckoutType" to o.kioskType)
        val steps = when {
            o.kioskType == "qr" -> listOf("pending", "payment_initiated", "new")
            o.kioskType != null -> listOf("pending", "new")
            o.mode == "pickup" -> listOf("new", "assembling", "assembled", "picked_up")
            else -> listOf("new", "assembling", "assembled", "delivering", "delivered")
        }
        // A pay-engine payment stays pending for two polls, so a kiosk that saw it pending can still cancel it
        if (o.kioskType == "pay_engine" && o.polls++ == 0) return now
        steps.indexOf(o.status).takeIf { it in 0 until steps.size - 1 }?.let {
            o.status = steps[it + 1]
            if (o.kioskType != null && o.status == "new") cart(o.token).lines.clear() // paid
        }
        return now
    }

    fun cancel(token: String?, id: String?, reason: String?): JsonObject {
        val o = order(token, id)
        val open = if (o.kioskType != null) setOf("pending", "payment_initiated") else setOf("new", "pending")
        if (o.status !in open) fail("order-not-cancelable")
        o.status = if (o.kioskType != null) "cancel" else "canceled"
        o.info.addProperty("cancelReason", reason)
        return obj("orderId" to o.id.toString(), "status" to o.status)
    }

    /** Past order's products into the cart (another store's cart is replaced); what the store no longer sells is reported. */
    fun reorder(token: String?, id: String?): JsonObject {
        val o = order(token, id)
        val cart = cart(token)
        if (cart.storeId != o.store.s("id")) { cart.lines.clear(); cart.related = null }
        cart.storeId = o.store.s("id"); cart.mode = o.mode
        val notAdded = ArrayList<JsonObject>()
        o.lines.forEach { l ->
            val p = product(l.p.id)
            if (p == null || !available(p, o.mode) || o.store.s("status") != "active") notAdded += obj("id" to l.p.id, "title" to l.p.c.s("title"))
            else cart.lines.getOrPut("${p.id}|${l.modId.orEmpty()}") { Line(p, 0.0, l.each, l.mods, l.modId) }.qty += l.qty
        }
        return obj("cart" to cartJson(cart), "not_added_products" to notAdded)
    }

    /** The cart becomes an order (or joins its related current order); kiosk orders take the store's kioskCheckoutType. */
    fun placeOrder(token: String?, mode: String?, userFields: JsonObject?, notes: String?, payment: String?, baseUrl: String): JsonObject {
        val cart = cart(token)
        if (cart.lines.isEmpty()) fail("cart-is-empty")
        val store = store(cart.storeId)
        if (store.s("status") != "active") fail("store-not-active")
        val m = mode?.takeIf { it.isNotEmpty() } ?: cart.mode ?: fail("mode-required")
        val lines = cart.lines.values.toMutableList()
        cart.related?.let { rel ->
            rel.lines += lines; cart.lines.clear(); cart.related = null
            return obj("orderId" to rel.id.toString(), "ordersIds" to listOf(rel.id.toString()), "status" to rel.status)
        }
        val kiosk = if (m == "kiosk") store.s("kioskCheckoutType") ?: "receipt" else null
        if (kiosk == null) {
            if (m !in store.strs("modes")) fail("mode-not-available")
            if (lines.any { !available(it.p, m) }) fail("product-not-available-in-mode")
            val min = store.o("minimum")?.d(m) ?: store.d("minimumOrderTotalPrice") ?: 0.0
            if (lines.sumOf { after(it, lines) } < min) fail("minimum-order-total")
            if (m == "delivery") {
                val lat = cart.info.d("deliveryAddressLatitude"); val lng = cart.info.d("deliveryAddressLongitude")
                if (lat == null || lng == null) fail("delivery-address-required")
                if (!inRegions(store, lat, lng)) fail("address-out-of-delivery-zone")
                if (store.flag("restrictControlledDelivery") && lines.any { it.p.controlled }) fail("delivery-restricted")
            }
        } else {
            seed.o("kioskCheckout")?.o(kiosk)?.objs("checkoutUserFields")?.filter { it.flag("required") }?.forEach { f ->
                if (userFields?.s(f.s("name")!!).isNullOrEmpty()) fail("user-field-required")
            }
            if (kiosk == "world_pay_terminal" && payment.isNullOrEmpty()) fail("payment-required")
        }
        val info = cart.info.deepCopy().apply {
            notes?.let { addProperty("notes", it) }
            userFields?.let { add("userFields", it); it.s("first_name")?.let { n -> addProperty("customerFirstName", n) }; it.s("phone")?.let { n -> addProperty("customerPhoneNumber", n) } }
        }
        val o = Order(nextOrderId++, customer(token)?.s("id"), token, store, m, if (kiosk in setOf("qr", "pay_engine")) "pending" else "new", stamp,
            lines, info, kiosk, emptyList())
        orders += o
        // A pending (qr, pay_engine) order's cart stays until it is paid, so a cancelled or declined one leaves it as it was
        if (o.status != "pending") cart.lines.clear()
        return obj("orderId" to o.id.toString(), "ordersIds" to listOf(o.id.toString()), "status" to o.status,
            "qrCodes" to if (kiosk == "qr") listOf(obj("qrCode" to "${baseUrl}pay/${o.id}/${UUID.randomUUID()}")) else emptyList())
    }

    fun receipt(token: String?): JsonObject {
        val cart = cart(token)
        if (cart.lines.isEmpty()) fail("cart-is-empty")
        val store = store(cart.storeId)
        val lines = cart.lines.values
        val subtotal = lines.sumOf { after(it, lines) }
        val tax = subtotal * (store.d("taxRate") ?: 0.0)
        val type = store.s("kioskCheckoutType") ?: "receipt"
        val settings = seed.o("kioskCheckout")?.o(type)
        return obj("receipt" to obj("orders" to listOf(obj("storeId" to store.s("id"), "storeTitle" to store.s("title"), "kioskCheckoutType" to type,
            "isTipsAvailable" to settings?.flag("isTipsAvailable"), "checkoutUserFields" to settings?.objs("checkoutUserFields"),
            "subtotal" to money(subtotal), "products" to lines.map { lineJson(it, lines) })),
            "subtotal" to money(subtotal), "tax" to money(tax), "total" to Math.round((subtotal + tax) * 100) / 100.0, "currency" to currency, "currencySymbol" to symbol))
    }

    fun printText(token: String?, id: String?): String {
        val o = orderJson(order(token, id))
        val rows = o.objs("products").joinToString("\n") { "${it.s("quantity")} x ${it.s("title")}  ${it.s("price_total_after_discount")}" }
        return "${o.s("storeTitle")}\n${o.s("storeAddress")}\nOrder #${o.s("id")}  ${o.s("createdAt")}\n\n$rows\n\n" +
            "Subtotal ${o.s("subtotal")}\nTax ${o.objs("appliedTaxes").first().s("amount")}\nTotal $symbol${o.s("total")}\n"
    }

    // ---------------------------------------------------------------- geography

    private fun haversineKm(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val r = Math.toRadians(1.0)
        val a = sin((lat2 - lat1) * r / 2).pow(2) + cos(lat1 * r) * cos(lat2 * r) * sin((lng2 - lng1) * r / 2).pow(2)
        return 2 * 6371.0 * asin(sqrt(a))
    }

    /** Ray casting over each region's first ring ([lng, lat] pairs). */
    private fun inRegions(store: JsonObject, lat: Double, lng: Double) = store.objs("deliveryRegions").any { reg ->
        val ring = reg.o("region")?.getAsJsonArray("coordinates")?.get(0)?.asJsonArray?.map { it.asJsonArray[0].asDouble to it.asJsonArray[1].asDouble }.orEmpty()
        var inside = false
        for (i in ring.indices) {
            val (x1, y1) = ring[i]; val (x2, y2) = ring[(i + ring.size - 1) % ring.size]
            if ((y1 > lat) != (y2 > lat) && lng < (x2 - x1) * (lat - y1) / (y2 - y1) + x1) inside = !inside
        }
        inside
    }

    /** StoreModel on the wire; with a location it carries the distance in km. */
    fun storeJson(store: JsonObject, lat: Double? = null, lng: Double? = null): JsonObject {
        val modes = store.strs("modes")
        val partner = seed.objs("partners").firstOrNull { it.s("id") == store.s("partnerId") }
        return store.deepCopy().apply {
            listOf("products", "settings", "modes", "minimum", "taxRate", "deliveryFee", "kioskCheckoutType", "partnerId", "restrictControlledDelivery").forEach { remove(it) }
            this += obj("availableModes" to modes, "isPickupAvailable" to if ("pickup" in modes) 1 else 0,
                "isDeliveryAvailable" to if ("delivery" in modes) 1 else 0, "isShippingAvailable" to if ("shipping" in modes) 1 else 0,
                "partner" to partner?.let { obj("id" to it.s("id"), "title" to it.s("title")) }, "currency" to currency, "currencySymbol" to symbol,
                "hasSale" to products(store).any { it.discount != null }, "hasFeatured" to false, "hasSeasonal" to false,
                "distance" to if (lat != null && lng != null) Math.round(haversineKm(lat, lng, store.d("latitude")!!, store.d("longitude")!!) * 100) / 100.0 else null)
        }
    }

    /** GET stores/{id}: `fields` keeps only the listed fields, `expand` adds the listed relations (deliveryRegions). */
    fun storeFields(id: String, fields: String?, expand: String?): JsonObject {
        val full = storeJson(store(id))
        val keep = fields?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: return full
        val expanded = expand?.split(",")?.map { it.trim() }.orEmpty()
        return JsonObject().apply { full.entrySet().filter { it.key in keep || it.key in expanded }.forEach { (k, v) -> add(k, v) } }
    }

    fun storesNear(lat: Double?, lng: Double?) = stores.map { storeJson(it, lat, lng) }.sortedBy { it.d("distance") ?: 0.0 }

    /** StoreSettingsModel: the store's colours (with settings.productWidgetStyle in appearanceTheme), currency, modification. */
    fun storeSettings(storeId: String?) = store(storeId).let { st ->
        val s = st.o("settings")?.deepCopy() ?: JsonObject()
        val theme = st.o("appearanceTheme")?.deepCopy()?.apply { s.remove("productWidgetStyle")?.let { add("productWidgetStyle", it) } }
        s.apply { this += obj("currency" to currency, "appearanceHeader" to st.o("appearanceHeader"), "appearanceTheme" to theme) }
    }

    fun partnerSettings(partnerId: String?) = seed.objs("partners").firstOrNull { it.s("id") == partnerId }?.o("settings") ?: fail("partner-not-found")

    fun appVersion(appName: String?) = seed.o("appVersions")?.o(appName ?: "") ?: fail("app-not-found")

    fun tags() = seed.objs("tags")

    // ---------------------------------------------------------------- departments and layouts

    /** Departments with products in the mode; "todayDealsId" (type virtual) first when something is on sale. */
    fun departments(store: JsonObject, mode: String?): List<JsonObject> {
        val ps = query(store, mode, null, null, null)
        val deals = if (ps.any { it.discount != null }) listOf(obj("id" to "todayDealsId", "title" to "Today's deals", "type" to "virtual", "image" to "images/deals.png")) else emptyList()
        return deals + departments.mapNotNull { d ->
            val mine = ps.filter { deptId(it) == d.s("id") }
            if (mine.isEmpty()) null else obj("id" to d.s("id"), "title" to d.s("title"), "image" to d.s("image"), "type" to "regular",
                "productsCount" to mine.size, "categories" to d.objs("categories").filter { c -> mine.any { it.c.s("categoryId") == c.s("id") } })
        }
    }

    /** A page's layout from the seed's widget templates, for a mode, a display (its part of the template) and a filter. */
    fun layout(page: String, storeId: String, mode: String?, display: String?, filter: JsonObject?, departmentId: String?, upc: String?, cart: Cart?): JsonObject {
        val store = store(storeId)
        val base = JsonObject().apply {
            if (page == "sale") addProperty("projectBy", "sale")
            departmentId?.takeIf { it.isNotEmpty() }?.let { addProperty("departmentId", it) }
            upc?.takeIf { it.isNotEmpty() }?.let { addProperty("upcSearch", it) }
        }
        val tags = filter?.strs("entityId").orEmpty()
        val all = query(store, mode, base, cart, null)
        val shown = if (tags.isEmpty()) all else all.filter { p -> p.tags.any { it in tags } }
        fun slider(title: String?, icon: String?, f: JsonObject) = obj("widget" to "product_slider", "title" to title,
            "titleLayout" to obj("content" to title, "alignment" to "left"), "iconUrl" to icon,
            "filter" to f.apply { if (tags.isNotEmpty()) add("tagIds", json(tags)) }, "total" to query(store, mode, f, cart, null).size)
        val layout = seed.o("layouts")?.objs(page).orEmpty().flatMap { t0 ->
            val t = t0.deepCopy().apply { o(display?.lowercase() ?: "small")?.let { this += it }; remove("small"); remove("large") }
            when (t.s("widget")) {
                "product_slider" -> when (t.s("each")) {
                    "department" -> departments.filter { d -> shown.any { deptId(it) == d.s("id") } }
                        .map { d -> slider(d.s("title"), d.s("image"), base.deepCopy().apply { addProperty("departmentId", d.s("id")) }) }
                    "category" -> catById.values.filter { c -> shown.any { it.c.s("categoryId") == c.s("id") } }
                        .map { c -> slider(c.s("title"), c.s("image"), base.deepCopy().apply { addProperty("categoryId", c.s("id")) }) }
                    else -> listOf(slider(t.s("title"), t.s("iconUrl"), base.deepCopy().apply { t.o("filter")?.let { this += it } }))
                }
                "departments" -> listOf(t.apply { add("departments", json(departments(store, mode))) })
                "object_list" -> {
                    val kinds = t.s("objects").orEmpty()
                    val cats = if ("categories" in kinds) catById.values.filter { c -> all.any { it.c.s("categoryId") == c.s("id") } }.map { c ->
                        obj("id" to "c${c.s("id")}", "title" to c.s("title"), "image" to c.s("image"), "entity" to "category", "entityId" to c.s("id"), "isSelected" to false,
                            "action" to obj("type" to "filter", "filter" to base.deepCopy().apply {
                                addProperty("departmentId", deptOfCat[c.s("id")]?.s("id")); addProperty("categoryId", c.s("id")) }))
                    } else emptyList()
                    val tagObjs = if ("tags" in kinds) tagById.values.filter { tg -> all.any { tg.s("id") in it.tags } }.map { tg ->
                        obj("id" to "t${tg.s("id")}", "title" to tg.s("title"), "image" to tg.s("icon"), "entity" to "tag", "entityId" to tg.s("id"), "isSelected" to (tg.s("id") in tags))
                    } else emptyList()
                    listOf(t.apply { add("objects", json(cats + tagObjs)); add("multiselect", obj("filterField" to "tag")) })
                }
                else -> listOf(t)
            }.onEach { it.remove("each") }
        }
        return obj("layout" to layout, "categories" to if (page == "department")
            catById.values.filter { c -> all.any { it.c.s("categoryId") == c.s("id") } }.map { obj("id" to it.s("id"), "title" to it.s("title"), "image" to it.s("image")) } else null)
    }

    /** bulk_products: one page per FilterBaseModel (limit/offset, or pageSize/page) with the total. */
    fun bulk(storeId: String, token: String?, body: JsonObject): JsonObject {
        val store = store(storeId)
        val cart = existingCart(token)
        val mode = body.s("mode")
        return obj("widgets" to body.objs("filter").map { fb ->
            val f = fb.o("filter") ?: fb.o("filters")
            val limit = (fb.d("limit") ?: fb.d("pageSize") ?: 20.0).toInt()
            val offset = (fb.d("offset") ?: ((fb.d("page") ?: 0.0) * limit)).toInt()
            val found = query(store, mode, f, cart, customer(token))
            obj("key" to fb.s("key"), "total" to found.size, "limit" to limit, "offset" to offset, "isLastPage" to (offset + limit >= found.size),
                "products" to found.drop(offset).take(limit).map { productJson(it, cart) })
        })
    }
}
