package app.style.theme;

// One entry of a style value list.
public interface Value {
}
