package stubs.server

// Stands in for the store's backend server (the app's NetworkConstants.BASE_URL), which cannot be had: a small HTTP
// server on a loopback port, on the JDK's com.sun.net.httpserver, answering from stubs/server/seed.json and its own
// in-memory state (StoreState.kt). Tests start it in-process with StandInStoreServer.start() (a free port); the README's
// start commands start it through tools/StartApp; `main` runs it alone. start() sets System property
// melteto.server.url = "http://127.0.0.1:<port>/", which NetworkConstants.BASE_URL reads. Seed file: System property
// melteto.server.seed, default stubs/server/seed.json (relative to the working directory).
//
// ============================================== CATALOGUE ==============================================
// Envelope of every answer (fits ResponseModel and BaseResponse): {"result":1,"data":<data>,"error":null,"errors":[]};
// a refused request: HTTP 200 {"result":0,"data":null,"error":"<code>","errors":["<code>"]}; an unknown path: HTTP 404.
// The token: params[token] (form) / "token" (JSON body) / the Authorization header ("Bearer " stripped).
// Signed-in customer: a token from sign-in, or one of the seed's customer tokens ("demo-token-anna", "demo-token-ben").
// Any other token (guest, kiosk device) still gets its own cart.
// Enum values on the wire are lower case: modes delivery|pickup|shipping|kiosk; widget product_slider|departments|
// object_list|banner_container|text; layout.type slider|grid|vertical; action.type link|filter; entity category|tag;
// priceUnits each|lb; discount.type percent|fixed_discount|one_free; discountType none|sale|gift; choice.type
// single_required|multiple_optional; kioskCheckoutType receipt|qr|pay_engine|world_pay_terminal; order status
// new|assembling|assembled|delivering|delivered|picked_up|canceled, kiosk orders pending|payment_initiated|new|cancel;
// order product status new|collected|skipped. Product ids: <storeId><n in 3 digits> (store 1, product 5 -> "1005").
// Images: the seed's relative image paths go out as this server's own addresses; GET images/<name> is a plain
// placeholder PNG of one solid colour, the colour drawn from the path.
//
// REST (Authorization header):
//  GET rest/v2/customer/stores?latitude=&longitude= -> List<StoreModel>, nearest first, distance in km (haversine)
//  GET rest/v2/customer/stores/{id}?fields=a,b&expand=deliveryRegions -> the store, only fields + expand when given
//      (DeliveryZoneResponseModel: id, latitude, longitude, deliveryRegions [{region {coordinates [[[lng, lat]]]},
//      fillColor, borderColor}])
//  GET rest/v2/customer/stores/{id}/layout?display=&mode=&filter= -> HomePageResponseModel {layout:[LayoutModel]}
//  GET rest/v2/customer/stores/{id}/sales/layout?display=&mode=&filter= -> the same, products on sale only
//  GET rest/v2/customer/stores/{id}/search/layout?display=&mode=&department_id=?&upc_search=? -> the same
//  GET rest/v2/customer/stores/{id}/department/{departmentId}/layout?display=&mode=&filter= ->
//      DepartmentPageResponseModel {layout, categories:[{id, title, image}]}
//      filter = JSON of LayoutFilterModel {"entityId":[tag ids]}; display small|large picks the template's part.
//      LayoutModel: widget, title, titleLayout {content, alignment}, iconUrl, total, filter
//      (FilterModel), layout {type, columns}, banners [{slides [{id, title, image, action {type, link, filter}}]}],
//      displayTimeout, size, containerWidth, departments, objects [ObjectModel {id, title, image, entity, entityId,
//      isSelected, action}], multiselect {filterField}, background {type, color}, columns [{content}], button
//      {title, type, action}, style
//  POST rest/v2/customer/stores/{id}/bulk_products, body GetBulkProductsRequestModel {mode, filter:[FilterBaseModel
//       {key, limit, offset | pageSize, page, filter | filters: FilterModel {departmentId, categoryId, tagIds, tagId,
//       search, userSearch, upcSearch, projectBy: sale|similar|suggested|buy_it_again, xtdApiKey}}]}
//       -> WidgetProductsResponseModel {widgets:[{key, total, limit, offset, isLastPage, products:[ProductModel]
//          }]}; ProductModel.cart {quantity, quantityFull} is this token's cart.
//  GET rest/v2/customer/stores/{id}/products/{productId} -> ProductModel
//  GET rest/v2/tags -> List<TagModel {id, title, icon}>
//
// POST api: form-encoded action, sequence, params[...] (a JSON body with the same names unbracketed is read too),
// dispatched on action. Below: action(params) -> data; "?" marks an optional param; every one but the first six
// takes params[token].
//  sign-in(email, password) -> {token, accessToken, userId, firstName, lastName, email, phone}
//  get-store(storeId, mode?, location[latitude], location[longitude]) -> StoreModel (with distance when located)
//  get-store-settings(storeId, partnerId?) -> StoreSettingsModel {currency, appearanceHeader, appearanceTheme
//      {.., productWidgetStyle}, modification {show}}
//  get-partner-settings(partnerId) -> {appearanceTheme}
//  get-departments(storeId (else the cart's store), mode?) -> BaseDepartmentModel {departments:[{id, title, image,
//      type regular|virtual ("todayDealsId" first when something is on sale; as a departmentId filter it means the products on sale), productsCount, categories}]}
//  get-app-version(appName) -> {version, priority high|low}
//  get-cart() -> CartInfo (totalPrice: an order's total, tax, tips and delivery fee in; pickupTotalPrice: the same less the fee)
//  set-product-to-cart(storeProductId, quantity, unit_mode weight|each, force 0|1, modifications[i]?, modificationId?,
//      mode?) -> {cart: CartInfo}; quantity 0 removes; error product-from-another-store unless force=1 (new cart)
//  remove-product-from-cart(storeProductId, modificationId?) -> {cart: CartInfo}
//  can-cart-switch-to-mode(storeId, mode, location[latitude], location[longitude]) -> {canSwitch 1.0|0.0,
//      unsupportedProducts:[RecognizeProductModel]} (a delivery location must lie in a delivery region)
//  set-cart-info(mode?, any of CartInfo's customerFirstName, customerLastName, customerPhoneNumber, customerEmail,
//      customerDateOfBirth, deliveryAddressFirstLine, deliveryAddressSecondLine, deliveryAddressLatitude,
//      deliveryAddressLongitude, deliveryInstructions, deliveryDate, deliveryTimePeriod, delivery_tariff_id, note, tips,
//      checkoutNotificationMethods[email|call|sms] 1|0) -> CartInfo; an order placed from the cart records them all
//  set-order-kiosk-info(note | notes) -> CartInfo
//  set-cart-related-order(orderId of a current order) -> CartInfo with relatedOrder {id, status, shippingMethod}
//  remove-cart-related-order() -> CartInfo
//  get-customer-saved-addresses() -> [SavedAddressModel {id, alias, firstLine, secondLine, latitude, longitude, email, phone}]
//  remove-customer-address(userId?, firstLine) -> {removed: 1, firstLine}
//  save-customer-address(id?, alias?, firstLine?, secondLine?, latitude?, longitude?, email?, phone?) -> SavedAddressModel:
//      the address of that id takes these fields (error address-not-found), or without an id one is added (next id)
//  get-customer-order-history(sort[0][column] id|createdAt|total, sort[0][direction] asc|desc, confines[page] from 1,
//      confines[perPage]) -> [OrderHistoryModel]
//  get-order-info(orderId) -> OrderHistoryModel
//  get-order-status(orderId) -> {orderId, status, kioskCheckoutType}: the status as it stands, then it moves one step:
//      delivery/shipping new > assembling > assembled > delivering > delivered, pickup .. assembled > picked_up;
//      kiosk qr pending > payment_initiated > new, pay_engine pending > new (pending for two polls, so it can be cancelled)
//  reorder(orderId) -> {cart: CartInfo, not_added_products:[{id, title}]}
//  place-order(mode?, userFields (JSON, or userFields[name]), notes?, payment?) -> {orderId, ordersIds:[id], status,
//      qrCodes:[{qrCode}]}; mode kiosk takes the store's kioskCheckoutType; a cart with a related order adds to it;
//      the cart empties then, but a pending (qr, pay_engine) order's only once get-order-status sees it paid (new)
//  cancel-pending-order(orderId, reason?) -> {orderId, status canceled | cancel (kiosk)}
//  get-receipt(mode?) -> CartReceiptResponseModel {receipt:{orders:[CartOrderModel {storeId, storeTitle,
//      kioskCheckoutType, isTipsAvailable, checkoutUserFields, subtotal, products}], subtotal, tax, total, currency,
//      currencySymbol}}
//  get-print-text(orderId) -> String (the receipt printer's text)
// =========================================================================================================

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors
import javax.imageio.ImageIO

/** One request: the path, its query, its form fields or JSON body, and the Authorization header. */
class Req(val path: String, val query: Map<String, String>, val form: Map<String, String>, val body: JsonObject?, auth: String?) {
    private val bearer = auth?.removePrefix("Bearer")?.trim()
    val action get() = form["action"] ?: body?.s("action")
    val token get() = p("token") ?: bearer

    /** params[a][b] of the form, or a.b of the JSON body. */
    fun p(vararg keys: String): String? = form["params" + keys.joinToString("") { "[$it]" }] ?: keys.dropLast(1)
        .fold(body as JsonObject?) { o, k -> o?.o(k) }?.s(keys.last())

    /** params[key][0], params[key][1]... of the form, or the JSON body's array. */
    fun list(key: String): List<String> = form.keys.mapNotNull { Regex("params\\[$key]\\[(\\d+)]").matchEntire(it)?.groupValues?.get(1)?.toInt() }
        .sorted().map { form["params[$key][$it]"]!! }.ifEmpty { body?.strs(key).orEmpty() }

    /** A JSON object param: params[key][name]=... fields, a JSON string, or a JSON body object. */
    fun objectParam(key: String): JsonObject? {
        val fields = form.filterKeys { it.startsWith("params[$key][") }
        if (fields.isNotEmpty()) return obj(*fields.map { (k, v) -> k.removePrefix("params[$key][").removeSuffix("]") to v }.toTypedArray())
        return body?.o(key) ?: p(key)?.takeIf { it.isNotEmpty() }?.let { JsonParser.parseString(it).asJsonObject }
    }

    fun d(vararg keys: String) = p(*keys)?.toDoubleOrNull()
}

object StandInStoreServer {
    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private var server: HttpServer? = null
    private var url: String? = null
    private var state: StoreState? = null

    /** Starts once (a second call returns the running URL); port 0 takes a free one. Returns "http://127.0.0.1:<port>/". */
    @Synchronized
    fun start(port: Int = 0): String {
        url?.let { return it }
        val st = StoreState(System.getProperty("melteto.server.seed") ?: "stubs/server/seed.json")
        val s = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        s.createContext("/") { ex -> synchronized(st) { answer(ex, st) } }
        s.executor = Executors.newCachedThreadPool { r -> Thread(r, "stand-in-store-server").apply { isDaemon = true } }
        s.start()
        server = s; state = st
        return "http://127.0.0.1:${s.address.port}/".also { url = it; System.setProperty("melteto.server.url", it) }
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null; state = null; url = null
        System.clearProperty("melteto.server.url")
    }

    @JvmStatic
    fun main(args: Array<String>) = println("Stand-in store server at " + start(args.firstOrNull()?.toInt() ?: 8080))

    private fun decode(s: String) = s.split("&").filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
    }

    /** A 64 x 64 PNG of one colour, the same for the same path. */
    private fun placeholderPng(path: String): ByteArray {
        val rgb = java.awt.Color.HSBtoRGB(((path.hashCode() * -0x61c88647) ushr 8) / 16777216f, 0.5f, 0.85f)
        val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB).apply { setRGB(0, 0, 64, 64, IntArray(64 * 64) { rgb }, 0, 64) }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun answer(ex: HttpExchange, st: StoreState) {
        if (ex.requestURI.path.startsWith("/images/")) {
            val png = placeholderPng(ex.requestURI.path)
            ex.responseHeaders.add("Content-Type", "image/png")
            ex.sendResponseHeaders(200, png.size.toLong())
            return ex.responseBody.use { it.write(png) }
        }
        val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val isJson = ex.requestHeaders.getFirst("Content-Type").orEmpty().contains("json")
        val (code, out) = try {
            val r = Req(ex.requestURI.path.trimStart('/'), decode(ex.requestURI.rawQuery.orEmpty()), if (isJson) emptyMap() else decode(text),
                if (isJson && text.isNotBlank()) JsonParser.parseString(text).asJsonObject else null, ex.requestHeaders.getFirst("Authorization"))
            val data = route(ex.requestMethod, r, st)
            if (data == null) 404 to obj("result" to 0, "data" to null, "error" to "not-found", "errors" to listOf("not-found"))
            else 200 to obj("result" to 1, "data" to data, "error" to null, "errors" to emptyList<String>())
        } catch (e: ApiError) {
            200 to obj("result" to 0, "data" to null, "error" to e.code, "errors" to listOf(e.code))
        } catch (e: Exception) {
            500 to obj("result" to 0, "data" to null, "error" to e.toString(), "errors" to listOf(e.toString()))
        }
        val bytes = gson.toJson(out).replace("\"images/", "\"${url}images/").toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /** The data of the answer, or null for an unknown path. */
    private fun route(method: String, r: Req, st: StoreState): JsonElement? {
        val q = r.query
        val seg = r.path.split("/")
        if (method == "POST" && r.path == "api") return action(r, st)
        if (seg.size < 3 || seg[0] != "rest" || seg[1] != "v2") return null
        if (method == "GET" && r.path == "rest/v2/tags") return json(st.tags())
        if (seg.size < 4 || seg[2] != "customer" || seg[3] != "stores") return null
        val id = seg.getOrNull(4)
        fun filter() = q["filter"]?.takeIf { it.isNotBlank() }?.let { JsonParser.parseString(it).asJsonObject }
        val cartOf = { st.existingCart(r.token) }
        val tail = seg.drop(5).joinToString("/")
        return when {
            method == "GET" && id == null -> json(st.storesNear(q["latitude"]?.toDoubleOrNull(), q["longitude"]?.toDoubleOrNull()))
            id == null -> null
            method == "GET" && tail == "" -> st.storeFields(id, q["fields"], q["expand"])
            method == "GET" && tail == "layout" -> st.layout("home", id, q["mode"], q["display"], filter(), null, null, cartOf())
            method == "GET" && tail == "sales/layout" -> st.layout("sale", id, q["mode"], q["display"], filter(), null, null, cartOf())
            method == "GET" && tail == "search/layout" -> st.layout("search", id, q["mode"], q["display"], filter(), q["department_id"], q["upc_search"], cartOf())
            method == "GET" && seg.size == 8 && seg[5] == "department" && seg[7] == "layout" ->
                st.layout("department", id, q["mode"], q["display"], filter(), seg[6], null, cartOf())
            method == "POST" && tail == "bulk_products" -> st.bulk(id, r.token, r.body ?: JsonObject())
            method == "GET" && seg.size == 7 && seg[5] == "products" -> st.productDetails(id, seg[6], r.token)
            else -> null
        }
    }

    private fun action(r: Req, st: StoreState): JsonElement? {
        val t = r.token
        fun cartStore() = r.p("storeId") ?: t?.let { st.cart(it).storeId }
        return when (r.action) {
            "sign-in" -> st.signIn(r.p("email"), r.p("password"))
            "get-store" -> st.storeJson(st.store(r.p("storeId")), r.d("location", "latitude"), r.d("location", "longitude"))
            "get-store-settings" -> st.storeSettings(r.p("storeId"))
            "get-partner-settings" -> st.partnerSettings(r.p("partnerId"))
            "get-departments" -> obj("departments" to st.departments(st.store(cartStore()), r.p("mode")))
            "get-app-version" -> st.appVersion(r.p("appName"))
            "get-cart" -> st.cartJson(st.cart(t))
            "set-product-to-cart" -> st.setProduct(t, r.p("storeProductId"), r.p("quantity"), r.p("unit_mode"), r.p("force") == "1",
                r.list("modifications"), r.p("modificationId"), r.p("mode"))
            "remove-product-from-cart" -> st.removeProduct(t, r.p("storeProductId"), r.p("modificationId"))
            "can-cart-switch-to-mode" -> st.canSwitch(t, r.p("storeId"), r.p("mode"), r.d("location", "latitude"), r.d("location", "longitude"))
            "set-cart-info" -> st.setCartInfo(t, { r.p(it) }, r.p("mode"), r.objectParam("checkoutNotificationMethods"))
            "set-order-kiosk-info" -> st.setCartInfo(t, { if (it == "note") r.p("note") ?: r.p("notes") else null }, r.p("mode"))
            "set-cart-related-order" -> st.setRelatedOrder(t, r.p("orderId"))
            "remove-cart-related-order" -> st.removeRelatedOrder(t)
            "get-customer-saved-addresses" -> json(st.addresses(t))
            "remove-customer-address" -> st.removeAddress(t, r.p("userId"), r.p("firstLine"))
            "save-customer-address" -> st.saveAddress(t, r.p("id")) { r.p(it) }
            "get-customer-order-history" -> json(st.history(t, r.p("sort", "0", "column"), r.p("sort", "0", "direction"),
                r.p("confines", "page")?.toIntOrNull() ?: 1, r.p("confines", "perPage")?.toIntOrNull() ?: 20))
            "get-order-info" -> st.orderJson(st.order(t, r.p("orderId")))
            "get-order-status" -> st.pollStatus(t, r.p("orderId"))
            "reorder" -> st.reorder(t, r.p("orderId"))
            "place-order" -> st.placeOrder(t, r.p("mode"), r.objectParam("userFields"), r.p("notes"), r.p("payment") ?: r.objectParam("payment")?.toString(),
                url ?: "")
            "cancel-pending-order" -> st.cancel(t, r.p("orderId"), r.p("reason"))
            "get-receipt" -> st.receipt(t)
            "get-print-text" -> json(st.printText(t, r.p("orderId")))
            else -> fail("unknown-action")
        }
    }
}
