package af;

/** The companion object of {@link app.main.tasks.RoomType} (Kotlin gives every enum class one). */
public final class EnumCompanion {
}
