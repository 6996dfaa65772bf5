/* Stand-in for the instrument's native libraries, NOT the real ones: what the four share. Each
 * library file defines P, its JNI name prefix, and includes this, so each has its own state. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define C2(a, b) a##b
#define C1(a, b) C2(a, b)
/* F opens a JNI entry of the class; G opens one that answers 1 while no session is open */
#define F(n, ...) JNIEXPORT jint JNICALL C1(P, n)(JNIEnv *e, jclass cls, ##__VA_ARGS__)
#define G(n, ...) F(n, ##__VA_ARGS__) { if (!open) return R(1);
#define N 64 /* entries of a store */

static int open, err; /* the session; the last non-zero status answered */
static const int version[4] = {1, 0, 0, 1};
static const char *texts[] = {"no error", "not initialised", "invalid argument", "not found", "not licensed", "timed out"};
static void boot(void); /* what the library does when a session opens */

static int R(int s) { if (s) err = s; return s; }

/* writes a holder through its own set method; a null holder is 2 */
static int put(JNIEnv *e, jobject o, const char *sig, ...) {
	va_list a;
	if (!o) return R(2);
	va_start(a, sig);
	(*e)->CallVoidMethodV(e, o, (*e)->GetMethodID(e, (*e)->GetObjectClass(e, o), "set", sig), a);
	va_end(a);
	return 0;
}
#define PI(o, v) put(e, o, "(I)V", (jint)(v))
#define PZ(o, v) put(e, o, "(Z)V", (jint)(v))
#define PF(o, v) put(e, o, "(F)V", (jdouble)(v))
#define PD(o, v) put(e, o, "(D)V", (jdouble)(v))
#define PS(o, v) put(e, o, "(Ljava/lang/String;)V", (*e)->NewStringUTF(e, v))

static int bytes(JNIEnv *e, jobject o, const void *b, int n) {
	jbyteArray a = (*e)->NewByteArray(e, n);
	(*e)->SetByteArrayRegion(e, a, 0, n, b);
	return put(e, o, "([B)V", a);
}

/* a copy of a Java string, valid for the next seven copies; NULL for null */
static char *js(JNIEnv *e, jstring s) {
	static char *pool[8];
	static int n;
	const char *u;
	if (!s) return NULL;
	u = (*e)->GetStringUTFChars(e, s, NULL);
	n = (n + 1) % 8;
	free(pool[n]);
	pool[n] = strdup(u);
	(*e)->ReleaseStringUTFChars(e, s, u);
	return pool[n];
}

/* named texts, each with three numbers; when full, the oldest goes */
typedef struct { char *name, *text; long v[3]; } item;
typedef struct { int n; item it[N]; } store;

static item *look(store *s, const char *name) {
	for (int i = 0; name && i < s->n; i++)
		if (!strcmp(s->it[i].name, name)) return &s->it[i];
	return NULL;
}
static void drop(store *s, item *i) {
	free(i->name);
	free(i->text);
	memmove(i, i + 1, (char *)(s->it + --s->n) - (char *)i);
}
static item *add(store *s, const char *name, const char *text) {
	item *i;
	if (s->n == N) drop(s, s->it);
	i = &s->it[s->n++];
	*i = (item){strdup(name), strdup(text ? text : "")};
	return i;
}
static item *set(store *s, const char *name, const char *text) {
	item *i = look(s, name);
	if (!i) return add(s, name, text);
	free(i->text);
	i->text = strdup(text ? text : "");
	return i;
}
static void clear(store *s) {
	while (s->n) drop(s, s->it);
}

/* a whole local file, NUL-terminated, or NULL when it can't be read */
static char *slurp(const char *path) {
	FILE *f = path ? fopen(path, "rb") : NULL;
	char *b;
	long n;
	if (!f) return NULL;
	fseek(f, 0, SEEK_END);
	n = ftell(f);
	rewind(f);
	b = calloc(n + 1, 1);
	n = fread(b, 1, n, f);
	fclose(f);
	return b;
}
/* writes text to a local file: 0, or 3 when it can't be made */
static int spit(const char *path, const char *text) {
	FILE *f = path ? fopen(path, "wb") : NULL;
	if (!f) return R(3);
	fputs(text, f);
	fclose(f);
	return 0;
}

F(GetServerVersion, jintArray v) {
	int n = v ? (*e)->GetArrayLength(e, v) : 0;
	if (!v) return R(2);
	(*e)->SetIntArrayRegion(e, v, 0, n < 4 ? n : 4, version);
	return 0;
}
F(Initialise, jint nameLength, jint name, jint timeout, jint reserved) {
	if (!open) boot();
	open = 1;
	return 0;
}
F(Shutdown) {
	if (!open) return R(1);
	open = 0;
	return 0;
}
F(GetErrorMsgLength, jint c, jobject length) { return c < 0 || c > 5 ? R(2) : PI(length, strlen(texts[c])); }
F(GetErrorMsg, jint c, jobject message) { return c < 0 || c > 5 ? R(2) : PS(message, texts[c]); }
